/*
 * Keeps a single platform helper and exposes static entry points that the game calls. Most entry
 * points do nothing without an instance and run the subclass's imp_ method on the activity UI
 * thread. GetSessionId, GetDebugMode and HandleActivityResult run directly on the caller's thread.
 * SetExtraInfo stores a login selector that subclasses read later.
 */
package com.renrotec.platform;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.renrotec.core.CoreActivity;

public abstract class platHelper {
	static protected final String TAG = "platHelper";
	/**
	 * Set by SetExtraInfo and read by subclasses, for example to choose the login platform.
	 */
	static protected int customId = 0;
	/**
	 * The last helper constructed; every static call goes to it.
	 */
	static protected platHelper instance = null;

	protected final boolean DBG_Log = true;
	/**
	 * Queues work on the UI thread of CoreActivity.instance, so the call returns before the work
	 * runs.
	 */
	protected static void run(Runnable r){
		CoreActivity.instance.runOnUiThread(r);
	}
	/**
	 * Each new helper replaces any previous one and logs a warning, so only the newest instance
	 * gets calls.
	 */
	public platHelper(){
		if(instance != null) {
			Log.w(TAG, "platHelper already has instance! remove it" + instance.toString());
			instance = null;
		}
		
		instance = this;

	}
	
	public static void InitSDK(){
		if( instance != null ){
			run(new Runnable(){
				@Override
				public void run() {
					instance.imp_InitSDK();
				}
			});
		}
	}
	public static void Login(final boolean bForce){
		if( instance != null ){
			run(new Runnable(){
				@Override
				public void run() {
					instance.imp_Login(bForce);
				}
			});
		}
	}
	public static void Logout(){
		if( instance != null ){
			run(new Runnable(){
				@Override
				public void run() {
					instance.imp_Logout();
				}
			});
		}
	}
	
	/**
	 * The extra text is ignored, and type is stored only when an instance already exists.
	 */
	public static void SetExtraInfo(int type, String extra){
		if( instance != null ){
			customId = type;
		}
	}
	
	/**
	 * Runs synchronously on the caller's thread so that it can return a value, and returns "" when
	 * there is no instance.
	 */
	public static String GetSessionId(){
		return instance != null ? instance.imp_GetSessionId() : ""; 
	}
	public static void EnterUserCenter(){
		if( instance != null ){
			run(new Runnable(){
				@Override
				public void run() {
					instance.imp_EnterUserCenter();
				}
			});
		}
	}
	public static void Buy(final String CustomData, final float amount){
		if( instance != null ){
			run(new Runnable(){
				@Override
				public void run() {
					instance.imp_Buy(CustomData,amount);
				}
			});
		}
	}
	public static void QuitGame(){
		if( instance != null ){
			run(new Runnable(){
				@Override
				public void run() {
					instance.imp_QuitGame();
				}
			});
		}
	}
	
	public static boolean HandleActivityResult(int requestCode, int resultCode, Intent data){
		return instance != null ? instance.onActivityResult(requestCode, resultCode, data) : false;
	}
	
	public static boolean IsPlatRequestCode(int code){
		// The range is inclusive, so 24515 to 24525 gives eleven codes, and no code matches
		// without an instance.
		if( instance != null && code >= REQUEST_CODE_MIN && code <= REQUEST_CODE_MAX ){
			return true;
		}
		return false;
	}
	
	
	protected abstract void imp_InitSDK();
	protected abstract void imp_Login(boolean bForce);
	protected abstract void imp_Logout();
	
	protected abstract String imp_GetSessionId();
	protected abstract void imp_EnterUserCenter();
	protected abstract void imp_Buy(String CustomData, float amount);

	protected abstract boolean imp_GetDebugMode();
    public boolean onActivityResult( int requestCode, int resultCode, Intent data ){
    	return false;
    }
    /**
     * Has no null check, so an instance must exist before this is called.
     */
    public static boolean GetDebugMode(){
    	return instance.imp_GetDebugMode();
    }
    static final int REQUEST_CODE_MIN = 24515;
    static final int REQUEST_CODE_MAX = 24525;
    /**
     * The pay, login and logout codes are the first three codes in the reserved range.
     */
    public static final int PAY_REQUEST_CODE = REQUEST_CODE_MIN + 0;
    public static final int LOGIN_REQUEST_CODE = REQUEST_CODE_MIN + 1;
    public static final int LOGOUT_REQUEST_CODE = REQUEST_CODE_MIN + 2;

    /**
     * The default quit step only shows a "press again to exit" toast.
     */
    protected void imp_QuitGame(){
		Toast.makeText(CoreActivity.instance, "请再按一次退出游戏", Toast.LENGTH_SHORT).show();
    }
}
