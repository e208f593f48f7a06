// Stand-in for MSDK's LoginRet (Tencent sign-in service): a sign-in's answer.
package com.tencent.msdk.api;

public class LoginRet {
	public int flag;
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
}
