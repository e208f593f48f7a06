// Stand-in for MSDK's WGPlatform (Tencent's QQ and WeChat sign-in service): signs in on this
// device alone, with ids and tokens made new for each sign-in, and answers the observer at once.
package com.tencent.msdk.api;

import android.app.Activity;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;

import java.util.UUID;

public class WGPlatform {
	public static WGPlatformObserver observer;

	public static void Initialized(Activity activity, MsdkBaseInfo info) {
		WeGame.getInstance().offerId = info.offerId;
	}

	/**
	 * The permissions are ignored here, unlike MSDK, where they choose what QQ sign-in asks for.
	 */
	public static void WGSetPermission(int permissions) {
	}

	public static void WGSetObserver(WGPlatformObserver wpo) {
		observer = wpo;
	}

	public static void WGLogin(EPlatform platform) {
		WeGame wegame = WeGame.getInstance();
		wegame.login = new LoginRet();
		wegame.login.platform = platform == EPlatform.ePlatform_QQ ? WeGame.QQPLATID : WeGame.WXPLATID;
		wegame.login.open_id = fresh();
		wegame.login.pf = "pf-" + fresh();
		wegame.login.pf_key = fresh();
		wegame.token = fresh();
		WGLoginWithLocalInfo();
	}

	public static void WGLoginWithLocalInfo() {
		LoginRet ret = new LoginRet();
		ret.flag = WGGetLoginRecord(ret) == 0 ? 1002 : 0;
		observer.OnLoginNotify(ret);
	}

	public static void WGLogout() {
		WeGame.getInstance().login = new LoginRet();
		WeGame.getInstance().token = null;
	}

	public static int WGGetLoginRecord(LoginRet ret) {
		LoginRet login = WeGame.getInstance().login;
		ret.platform = login.platform;
		ret.open_id = login.open_id;
		ret.pf = login.pf;
		ret.pf_key = login.pf_key;
		return login.platform;
	}

	public static String WGGetPf(String gameCustomInfo) {
		return WeGame.getInstance().login.pf;
	}

	public static String WGGetPfKey() {
		return WeGame.getInstance().login.pf_key;
	}

	private static String fresh() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
