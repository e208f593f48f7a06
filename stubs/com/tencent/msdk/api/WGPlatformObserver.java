// Stand-in for MSDK's WGPlatformObserver (Tencent sign-in service): the game's answer handler.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);
	void OnWakeupNotify(WakeupRet ret);
	String OnCrashExtMessageNotify();
	void OnRelationNotify(RelationRet ret);
}
