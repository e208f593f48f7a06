// Stand-in for Unipay's UnipayPlugAPI (Tencent billing service): takes no payment, so it answers
// unpaid; only test code sets resultCode to 0 (paid).
package com.tencent.unipay.plugsdk;

import android.app.Activity;
import android.os.RemoteException;

import com.tencent.unipay.request.UnipayGameRequest;
import com.tencent.unipay.request.UnipayUserInfo;

public class UnipayPlugAPI {
	public static int resultCode = -1;
	private UnipayUserInfo user;

	public UnipayPlugAPI(Activity activity) {
	}

	public void init(UnipayUserInfo user, String env) {
		this.user = user;
	}

	/**
	 * Ignored here, unlike Unipay, where it chooses test or release servers.
	 */
	public void setEnv(String env) {
	}

	public void setLogEnable(boolean enable) {
	}

	public void LaunchPay(UnipayGameRequest request, IUnipayServiceCallBackPro callback) {
		try {
			if (request.openKey == null) {
				callback.UnipayNeedLogin();
				return;
			}
			UnipayResponse rsp = new UnipayResponse();
			rsp.resultCode = resultCode;
			rsp.resultMsg = (resultCode == 0 ? "paid " : "not paid ") + request.saveValue + request.extendInfo.unit + " by " + user.userId;
			callback.UnipayCallBack(rsp);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
}
