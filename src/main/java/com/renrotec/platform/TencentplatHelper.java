/*
 * Bridges the Tencent MSDK login and Unipay payment services to a Unity game by sending results to
 * the "MainManager" object through UnityPlayer.UnitySendMessage. TencentInitSDK configures MSDK
 * and registers an observer whose login callback builds the pay user info and a fresh
 * UnipayPlugAPI. imp_Login then starts a QQ, WeChat or stored-credential login. imp_GetSessionId
 * and imp_Buy read the user info that the login callback stored. Calls must therefore go in order:
 * init, then a successful login, then session or purchase calls.
 */
package com.renrotec.platform;

import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.renrotec.core.CoreActivity;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.tmgp.missunlucky.R;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;
import com.tencent.unipay.request.UnipayUserInfo;
import com.unity3d.player.UnityPlayer;

public class TencentplatHelper extends platHelper {
	/**
	 * Created again on every successful login in OnLoginNotify; imp_Buy launches payments through
	 * it, so it stays null until the first successful login.
	 */
	private UnipayPlugAPI unipayAPI = null;
	/**
	 * Holds the user id, session id and session type chosen by login platform; imp_GetSessionId
	 * and imp_Buy both read it.
	 */
	private UnipayUserInfo unipayUserInfo = null;
	/**
	 * Registers the app identifiers with MSDK, requests permissions and installs the observer that
	 * receives login results; imp_InitSDK reaches it on the UI thread.
	 */
	public void TencentInitSDK(){
    	MsdkBaseInfo baseInfo = new MsdkBaseInfo();
    	baseInfo.qqAppId = "YOUR_QQ_APP_ID";
    	// The debug flag selects which QQ app key is registered; the app id stays the same in both
    	// modes.
    	if( !GetDebugMode() ){
    		baseInfo.qqAppKey = "YOUR_QQ_APP_KEY";
    	}else{
        	baseInfo.qqAppKey = "YOUR_QQ_APP_KEY_TEST";
    	}
    	
    	baseInfo.wxAppId = "YOUR_WX_APP_ID";
    	baseInfo.msdkKey = "YOUR_MSDK_KEY";

        // The pay offer id is given the same value as the QQ app id.
        baseInfo.offerId = "YOUR_QQ_APP_ID";
        //初始化MSDK
        WGPlatform.Initialized(CoreActivity.instance, baseInfo);
        //申请全部QQ授权权限
        WGPlatform.WGSetPermission(16777215);
        // Of the callbacks, only OnLoginNotify does any work; wakeup and relation notices are
        // ignored.
        WGPlatformObserver wpo = new WGPlatformObserver()
        {
        	/**
        	 * 登录结果回调，ret.flag 为结果码，0 表示登录成功
        	 * */
        	@Override
			public void OnLoginNotify(LoginRet ret) {
				// A flag of 0 means success; flags not listed here send nothing to Unity, so the
				// game gets no login reply for them.
				switch (ret.flag) {
    			case 0:
					//登录成功
					String sStringToSend = "";
					// The recorded login source decides which token type goes to Unity and which
					// session id and type go to Unipay; any other source leaves the message empty
					// but still builds the pay objects.
					int source = WGPlatform.WGGetLoginRecord(ret);
					unipayUserInfo = new UnipayUserInfo();
					if(source == WeGame.QQPLATID)
					{
						//QQ用户
						sStringToSend += ret.open_id;
						sStringToSend += "|qq";
						if( GetDebugMode() ) sStringToSend += "test";
						// Unity receives "openid|qq|token", with "qqtest" in debug mode, and the
						// WeChat branch uses "wx" and token type 5 instead.
						sStringToSend += "|" + WeGame.getInstance().getLocalTokenByType(1);
						unipayUserInfo.userId = ret.open_id;
						unipayUserInfo.sessionId = "openid";
						unipayUserInfo.sessionType = "kp_actoken";
					}
					else if(source == WeGame.WXPLATID)
					{
						//微信用户
						sStringToSend += ret.open_id;
						sStringToSend += "|wx";
						if( GetDebugMode() ) sStringToSend += "test";
						sStringToSend += "|" + WeGame.getInstance().getLocalTokenByType(5);
						unipayUserInfo.userId = ret.open_id;
						unipayUserInfo.sessionId = "hy_gameid";
						unipayUserInfo.sessionType = "wc_actoken";
					}
					unipayUserInfo.pf = ret.pf;
					unipayUserInfo.pfKey = ret.pf_key;
	                // A new pay API replaces any earlier one, so a second login re-initialises
	                // payment with the new user info.
	                unipayAPI = new UnipayPlugAPI(CoreActivity.instance);
	                //按调试模式选择测试环境或现网环境
	                if ( GetDebugMode() ) {
	                	unipayAPI.init(unipayUserInfo, "test");
	                	unipayAPI.setEnv("test");
			            unipayAPI.setLogEnable(true);
	                }else{
	                	unipayAPI.init(unipayUserInfo, "release");
	                	unipayAPI.setEnv("release");
		            	unipayAPI.setLogEnable(false);
	                }

                	// Sent only after the pay API is ready, so Unity may start a purchase as soon
                	// as it gets OnLoginFinish.
                	UnityPlayer.UnitySendMessage("MainManager", "OnLoginFinish", sStringToSend);
                	break;
    			case 1002:
    			case 2001:
    			case 2004:
                	// These three flags all map to the same generic failure text.
                	UnityPlayer.UnitySendMessage("MainManager", "OnLoginFail", "登录失败");
    				break;
    			case 1003:
        			UnityPlayer.UnitySendMessage("MainManager", "OnLoginFail", "网络未连接");
    				break;
    			case 2000:
        			UnityPlayer.UnitySendMessage("MainManager", "OnLoginFail", "微信未安装");
    				break;
    			case 2002:
        			UnityPlayer.UnitySendMessage("MainManager", "OnLoginFail", "用户取消");
    				break;
    			}
            	
            }

			@Override
			public void OnWakeupNotify(WakeupRet ret) {
				
			}

			@Override
			public String OnCrashExtMessageNotify() {
				// Returning null adds no extra text to crash reports.
				return null;
			}

			@Override
			public void OnRelationNotify(RelationRet ret) {
				
			}
        };
        // Without this observer, login results would never reach Unity.
        WGPlatform.WGSetObserver(wpo);        
	}
    @Override
    protected void imp_InitSDK() {
    	TencentInitSDK();
    }
    @Override
    protected void imp_Login(boolean bForce) {
    	// customId comes from SetExtraInfo: 2 logs in with WeChat, 1 with QQ, and any other value
    	// retries the stored login.
    	if(customId == 2){
    		WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
    	}else if( customId == 1 ){
    		WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
    	}else{
    		WGPlatform.WGLoginWithLocalInfo();
    	}
    }

    @Override
    protected void imp_Logout() {
   		WGPlatform.WGLogout();
    }
    @Override
    protected String imp_GetSessionId() {
    	// Builds "mode|userId|tokenA|tokenB|pf|pfKey" for the game; it returns null when no WeGame
    	// instance exists.
    	WeGame wegame = WeGame.getInstance();
    	String sSessionId = null;
    	if( wegame != null){
    		StringBuilder sb = new StringBuilder();
        	sb.append(GetDebugMode() ? "test" : "release");
        	sb.append('|');
        	// userId comes from the last successful login's user info.
        	sb.append(unipayUserInfo.userId);
        	sb.append('|');
        	// QQ sessions send token types 1 and 2; other sessions send type 3 and leave the
        	// fourth field empty, so both layouts keep six fields.
        	if(WeGame.getInstance().getPlatId() == WeGame.QQPLATID)
        	{
        		sb.append(wegame.getLocalTokenByType(1));
        		sb.append('|');
        		sb.append(wegame.getLocalTokenByType(2));
        		sb.append('|');
        	}
        	else
        	{
        		sb.append(wegame.getLocalTokenByType(3));
        		sb.append('|');
        		sb.append("");
        		sb.append('|');
        	}
        	sb.append(WGPlatform.WGGetPf(""));
        	sb.append('|');
        	sb.append(WGPlatform.WGGetPfKey());
        	sSessionId = sb.toString();

        	if (GetDebugMode()) {
    			Log.d("TTPay", "GetSid");
            }
    	}
       	return sSessionId;
    }
    @Override
    protected void imp_EnterUserCenter(){
    }

    //extra兑换信息 extra分两部分数据组成，第一个|前为订单号，第一个|后为当前已存的游戏币数量
    @Override
    protected void imp_Buy(String extra, float amt) {
    	// Buys game points worth amt, using points the player already holds first; nothing happens
    	// when no WeGame instance exists.
    	WeGame wegame = WeGame.getInstance();
    	if( wegame != null){
    		String sOrder = extra;
    		// The price is scaled by 10 and truncated: amt 6.0 gives 60 points, and 0.99 gives
    		// 9.9, which becomes 9.
    		int nGamePoint = (int)(amt*10);
    		int nOldPoint =0;
    		// A bar at index 0 or none at all keeps the whole of extra as the order id with no
    		// existing points; text after the bar must be an integer or parseInt throws
    		// NumberFormatException.
    		int nSplitPointer = extra.indexOf('|');
    		if (nSplitPointer > 0){
    			nOldPoint = Integer.parseInt(extra.substring(nSplitPointer+1));
    			sOrder = extra.substring(0, nSplitPointer);
    		}
    		UnipayGameRequest unipayReq = new UnipayGameRequest();
	        unipayReq.offerId = wegame.offerId;
	
	    	// 同UNIPAY INFO对象的object id
			unipayReq.openId = unipayUserInfo.userId;
			// 刷新后的session_id (QQ为openid,WX为hy_gameid)
			unipayReq.sessionId = unipayUserInfo.sessionId;
			// 号码类型(QQ为kp_actoken，WX为wc_actoken)
			unipayReq.sessionType = unipayUserInfo.sessionType;
			unipayReq.zoneId = "1";
			// 等于_WGGetPf接口获得的pf
			unipayReq.pf = WGPlatform.WGGetPf("");
			// 等于WGGetPfKey接口获得的sig
			unipayReq.pfKey = WGPlatform.WGGetPfKey();
			// 用户账户类型 默认为常规用户
			unipayReq.acctType = "common";
			// 对应游戏货币的里图片ID
			unipayReq.resId = R.drawable.sample_yuanbao;
			// 是否可与其他货币兑换
			unipayReq.isCanChange = false;
			// 游戏内兑换数量
			unipayReq.saveValue =String.valueOf(nGamePoint);
			// 对应游戏币的单位
			unipayReq.extendInfo.unit = "个";
			
			// The order string sent back to Unity is "order|mode|openId|token|openKey|pf|pfKey",
			// with an empty token field for WeChat users.
			sOrder = sOrder +"|"+ (GetDebugMode() ? "test" : "release");
			sOrder = sOrder +"|"+ unipayReq.openId;
			// "openid" is the session id that login sets for QQ users, so this branch picks the QQ
			// token layout.
			if(unipayReq.sessionId == "openid")
			{		
				//QQ用户以pay_token作为openKey
				unipayReq.openKey = wegame.getLocalTokenByType(2);
				sOrder = sOrder +"|"+ wegame.getLocalTokenByType(1);
				sOrder = sOrder +"|"+unipayReq.openKey;		
			}
			else
			{
				unipayReq.openKey = wegame.getLocalTokenByType(3);
				sOrder = sOrder +"|"+unipayReq.openKey;
				sOrder = sOrder +"|";
			}
			sOrder = sOrder +"|"+ unipayReq.pf;
			sOrder = sOrder +"|"+ unipayReq.pfKey;

	        // When held points cover the price, success is reported at once and no payment starts:
	        // for example, 80 held against 60 needed leaves 20.
	        if( nOldPoint >= nGamePoint ) {
	        	UnityPlayer.UnitySendMessage("MainManager", "OnPaySucceed", sOrder);
	        	Toast.makeText(CoreActivity.instance, "使用已有游戏币支付，剩余游戏币:" + (nOldPoint - nGamePoint), Toast.LENGTH_LONG).show();
	        }else {
	        	if( nOldPoint > 0 )
	        	{
	        		// Only the shortfall is charged: 25 held against 60 needed charges 35.
	        		int nNewPay = nGamePoint - nOldPoint; 
	        		Toast.makeText(CoreActivity.instance, "已有游戏币" + nOldPoint + "，还需支付:" + nNewPay, Toast.LENGTH_LONG).show();
	        		unipayReq.saveValue = String.valueOf(nNewPay);
	        	}
		        
				if (GetDebugMode()) {
					Log.d("TTPay", "Buy:" + extra);
	            }
		        // The callback needs a final copy of the order string.
		        final String korderId = sOrder;
	        	unipayAPI.LaunchPay(unipayReq, new IUnipayServiceCallBackPro.Stub() {
					@Override
					public void UnipayNeedLogin() throws RemoteException {
	                	// A pay request that needs login is reported to Unity as a logout.
	                	UnityPlayer.UnitySendMessage("MainManager", "OnLogoutFinish", "");
					}
					@Override
					public void UnipayCallBack(UnipayResponse rsp)throws RemoteException {
			            // A result code of 0 means success; any other code passes Unipay's message
			            // to OnPayFailed.
			            if(rsp.resultCode == 0) {
			                // 支付成功，通知发货
			            	UnityPlayer.UnitySendMessage("MainManager", "OnPaySucceed", korderId);
			            } else {
			            	UnityPlayer.UnitySendMessage("MainManager", "OnPayFailed", rsp.resultMsg);
			            }
					}
				});
	        }
    	}
	}

	@Override
	protected boolean imp_GetDebugMode() {
		// Always false, so while this helper is the instance, every GetDebugMode() check here
		// takes the release path.
		return false;
	}
}
