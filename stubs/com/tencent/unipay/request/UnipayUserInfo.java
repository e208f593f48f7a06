// Stand-in for Unipay's UnipayUserInfo (Tencent billing service): the paying user.
package com.tencent.unipay.request;

public class UnipayUserInfo {
	public String userId;
	public String sessionId;
	public String sessionType;
	public String pf;
	public String pfKey;
}
