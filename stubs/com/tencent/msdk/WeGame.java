// Stand-in for MSDK's WeGame (Tencent sign-in service): holds the current sign-in in memory.
package com.tencent.msdk;

import com.tencent.msdk.api.LoginRet;

public class WeGame {
	public static final int QQPLATID = 1;
	public static final int WXPLATID = 2;
	private static final WeGame instance = new WeGame();
	public String offerId;
	public LoginRet login = new LoginRet();
	public String token;

	public static WeGame getInstance() {
		return instance;
	}

	public int getPlatId() {
		return login.platform;
	}

	public String getLocalTokenByType(int type) {
		return token == null ? null : token + "-" + type;
	}
}
