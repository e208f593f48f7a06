/*
 * Hosts the game as its Unity activity: on create it stores itself in instance and builds a
 * TencentplatHelper. Activity results whose request code platHelper claims go to platHelper, and
 * all others go to the base activity.
 */
package com.renrotec.core;

import android.content.Intent;
import android.os.Bundle;

import com.renrotec.platform.TencentplatHelper;
import com.renrotec.platform.platHelper;
import com.unity3d.player.UnityPlayerActivity;

public class CoreActivity extends UnityPlayerActivity {
	public static CoreActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		new TencentplatHelper();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (platHelper.IsPlatRequestCode(requestCode)) {
			platHelper.HandleActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
