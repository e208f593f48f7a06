// Stand-in for Unipay's IUnipayServiceCallBackPro (Tencent billing service): the payment's answer handler.
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBackPro {
	void UnipayNeedLogin() throws RemoteException;
	void UnipayCallBack(UnipayResponse rsp) throws RemoteException;

	abstract class Stub implements IUnipayServiceCallBackPro {
	}
}
