// Stand-in for MSDK's EPlatform (Tencent sign-in service): the sign-in platforms.
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_QQ, ePlatform_Weixin
}
