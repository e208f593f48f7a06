// Stand-in for Unipay's UnipayResponse (Tencent billing service): a payment's answer.
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
	public int resultCode;
	public String resultMsg;
}
