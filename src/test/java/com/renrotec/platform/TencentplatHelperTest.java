/*
 * Drives CoreActivity under Robolectric against the Tencent and Unity stubs and checks platHelper
 * by what reaches the game: the last line logged under the Unity tag, the latest toast, and the
 * sign-in kept in WeGame. Every test starts signed out, with a fresh activity and an initialised
 * SDK. Sign-in goes through SetExtraInfo and then Login, and the stubs answer synchronously, so a
 * result can be checked on the next line.
 */
package com.renrotec.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renrotec.core.CoreActivity;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TencentplatHelperTest {
	private CoreActivity activity;

	/**
	 * Logout runs first because WeGame keeps its sign-in in a static singleton that outlives each
	 * test; without it, an earlier test's sign-in would make login(0) succeed.
	 */
	@Before
	public void start() {
		WGPlatform.WGLogout();
		activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
		platHelper.InitSDK();
	}

	/**
	 * Returns the message of the last Unity-tagged log line, which is what the stub
	 * UnitySendMessage writes, or null when none is logged.
	 */
	private static String sent() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	/**
	 * Type 1 picks QQ, 2 picks WeChat and 0 picks the stored sign-in, as
	 * setExtraInfoChoosesQQWeChatOrStoredSignIn shows; the second argument stays empty throughout.
	 */
	private static void login(int type) {
		platHelper.SetExtraInfo(type, "");
		platHelper.Login(false);
	}

	private static String token(int type) {
		return WeGame.getInstance().getLocalTokenByType(type);
	}

	/**
	 * Builds the QQ session tail: open id, the type 1 and type 2 tokens, pf and pf_key, joined by
	 * bars; GetSessionId and the pay success message put release in front of it.
	 */
	private static String user() {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		return ret.open_id + "|" + token(1) + "|" + token(2) + "|" + ret.pf + "|" + ret.pf_key;
	}

	@Test
	public void startRegistersHelperAndInitSDKSetsUpMsdk() {
		assertSame(activity, CoreActivity.instance);
		assertTrue(platHelper.instance instanceof TencentplatHelper);
		assertEquals("YOUR_QQ_APP_ID", WeGame.getInstance().offerId);
		assertFalse(platHelper.GetDebugMode());
		platHelper.EnterUserCenter();
		login(1);
		assertTrue(sent().startsWith("MainManager.OnLoginFinish("));
	}

	@Test
	public void setExtraInfoChoosesQQWeChatOrStoredSignIn() {
		login(2);
		LoginRet ret = new LoginRet();
		assertEquals(WeGame.WXPLATID, WGPlatform.WGGetLoginRecord(ret));
		assertEquals("MainManager.OnLoginFinish(" + ret.open_id + "|wx|" + token(5) + ")", sent());
		login(1);
		assertEquals(WeGame.QQPLATID, WGPlatform.WGGetLoginRecord(ret));
		String qq = "MainManager.OnLoginFinish(" + ret.open_id + "|qq|" + token(1) + ")";
		assertEquals(qq, sent());
		// Clearing the log makes the next check see a fresh message. It still equals the QQ one
		// because the stored sign-in keeps its open id and token, whereas a new QQ sign-in would
		// make new ones.
		ShadowLog.clear();
		login(0);
		assertEquals(qq, sent());
	}

	@Test
	public void failedSignInSendsItsMessage() {
		// Each flag goes straight to the observer and skips the stub's sign-in: 1002, 2001 and
		// 2004 share one failure text, while 1003, 2000 and 2002 each have their own.
		String[][] cases = { { "1002", "登录失败" }, { "2001", "登录失败" }, { "2004", "登录失败" },
				{ "1003", "网络未连接" }, { "2000", "微信未安装" }, { "2002", "用户取消" } };
		for (String[] c : cases) {
			LoginRet ret = new LoginRet();
			ret.flag = Integer.parseInt(c[0]);
			WGPlatform.observer.OnLoginNotify(ret);
			assertEquals("MainManager.OnLoginFail(" + c[1] + ")", sent());
		}
	}

	@Test
	public void logoutForgetsTheSignIn() {
		login(1);
		platHelper.Logout();
		assertEquals(0, WeGame.getInstance().getPlatId());
		// After Logout the stored record has platform 0, so the stub's local sign-in answers with
		// flag 1002 and the game gets the failure message.
		login(0);
		assertEquals("MainManager.OnLoginFail(登录失败)", sent());
	}

	@Test
	public void sessionIdHasQQAndWeChatForms() {
		login(1);
		assertEquals("release|" + user(), platHelper.GetSessionId());
		login(2);
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		// The WeChat form puts the type 3 token in the first token slot and leaves the second
		// empty, hence the double bar.
		assertEquals("release|" + ret.open_id + "|" + token(3) + "||" + ret.pf + "|" + ret.pf_key, platHelper.GetSessionId());
	}

	@Test
	public void buyWithHeldCoinsThatCoverThePrice() {
		login(1);
		// A price of 10 becomes 100 coins, and the 200 after the bar are coins already held, so
		// nothing is bought and 100 remain.
		platHelper.Buy("order1|200", 10f);
		assertEquals("MainManager.OnPaySucceed(order1|release|" + user() + ")", sent());
		assertEquals("使用已有游戏币支付，剩余游戏币:100", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyPaysWhatHeldCoinsDoNotCover() {
		login(1);
		String order = "order2|release|" + user();
		// With 30 held against 100, 70 must be paid, and the stub reports it unpaid, so
		// OnPayFailed names 70.
		platHelper.Buy("order2|30", 10f);
		assertEquals("已有游戏币30，还需支付:70", ShadowToast.getTextOfLatestToast());
		assertTrue(sent().startsWith("MainManager.OnPayFailed(not paid 70个"));
		// Without a held amount the full 100 is charged and no toast is shown, so the toast count
		// stays at one.
		platHelper.Buy("order2", 10f);
		assertTrue(sent().startsWith("MainManager.OnPayFailed(not paid 100个"));
		assertEquals(1, ShadowToast.shownToastCount());
		// A resultCode of 0 makes the stub report payment; finally restores the unpaid default,
		// because the field is static and later tests would otherwise see it.
		UnipayPlugAPI.resultCode = 0;
		try {
			platHelper.Buy("order2", 10f);
		} finally {
			UnipayPlugAPI.resultCode = -1;
		}
		assertEquals("MainManager.OnPaySucceed(" + order + ")", sent());
		// Paying after Logout ends with OnLogoutFinish rather than a pay result.
		platHelper.Logout();
		platHelper.Buy("order3", 10f);
		assertEquals("MainManager.OnLogoutFinish()", sent());
	}

	@Test
	public void quitGameAsksToPressAgain() {
		platHelper.QuitGame();
		assertEquals("请再按一次退出游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyPlatformRequestCodesArePlatforms() {
		// Both bounds are inclusive, and one past either end is rejected.
		assertFalse(platHelper.IsPlatRequestCode(platHelper.REQUEST_CODE_MIN - 1));
		assertTrue(platHelper.IsPlatRequestCode(platHelper.REQUEST_CODE_MIN));
		assertTrue(platHelper.IsPlatRequestCode(platHelper.REQUEST_CODE_MAX));
		assertFalse(platHelper.IsPlatRequestCode(platHelper.REQUEST_CODE_MAX + 1));
	}
}
