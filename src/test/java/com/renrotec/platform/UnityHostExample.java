/*
 * Signs in with QQ, reads the session id, buys once with enough held coins and once with too few,
 * then logs out and quits, all in one Robolectric run.
 */
package com.renrotec.platform;

import com.renrotec.core.CoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Does the part of the game's Unity scripts: starts CoreActivity and makes the calls the game makes,
// printing what the game receives (the Unity lines) and the toasts. Not a test: it asserts nothing.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		Robolectric.buildActivity(CoreActivity.class).setup();
		// This is set after setup, so lines logged while the activity starts are not printed, and
		// before InitSDK, so every call from there on prints.
		ShadowLog.stream = System.out;
		platHelper.InitSDK();
		platHelper.SetExtraInfo(1, "");
		platHelper.Login(false);
		System.out.println("GetSessionId: " + platHelper.GetSessionId());
		platHelper.Buy("order1|200", 10f);
		toast();
		platHelper.Buy("order2|30", 10f);
		toast();
		platHelper.Logout();
		platHelper.QuitGame();
		toast();
	}

	private static void toast() {
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}
