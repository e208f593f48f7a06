// Stand-in for MSDK's MsdkBaseInfo (Tencent sign-in service): the game's ids and keys.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String msdkKey;
	public String offerId;
}
