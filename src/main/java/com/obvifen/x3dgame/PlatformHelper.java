/*
 * A static bridge between the game's script and native side and a platform SDK object that is
 * handed to init. Lifecycle events, login, payment, notification and dialog calls are forwarded to
 * the matching method of that object. Until init has run, each forwarding call does nothing or
 * returns a fallback value. Results travel the other way: loginResult sends a JSON message to
 * Unity, while logoutCallback and showExitDialog call into the script layer through
 * PlatformInterfaceManager. All state is static, so one SDK object serves the whole process.
 */
package com.obvifen.x3dgame;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper {
	private static final String TAG = "PlatformHelper";
	
	
	/**
	 * This stays null until init runs; every method that uses it checks for null first and
	 * otherwise does nothing or returns its fallback.
	 */
	private static IQdSDKAbstract mSdk;
	private static Context mContext;
	
	/**
	 * Maps a script callback name to its numeric id, and registering the same name again replaces
	 * the earlier id.
	 */
	static HashMap<String, Integer> CallbackList = new HashMap<String, Integer>();

	/**
	 * This must run before the other calls take effect; calling it again replaces the SDK object
	 * and the context.
	 */
	public static void init(IQdSDKAbstract sdk, Context context) {
		Log.d(TAG, "init");
		mSdk = sdk;
		mContext = context;

	}

	public static void onStart() {
		Log.d(TAG, "onStart");
		if (mSdk != null) {
			mSdk._QdonStart();
		}
	}

	public static void onRestart() {
		Log.d(TAG, "onRestart");
		if (mSdk != null) {
			mSdk._QdonRestart();
		}
	}

	public static void onStop() {
		Log.d(TAG, "onStop");
		if (mSdk != null) {
			mSdk._QdonStop();
		}
	}

	public static void onDestory() {
		Log.d(TAG, "onDestory");
		if (mSdk != null) {
			mSdk._QdonDestory();
		}
	}

	public static String getChannelId() {
		Log.d(TAG, "getChannelId");
		if (mSdk != null) {
			return mSdk._QdgetChannelId();
		}
		Log.e(TAG, "[FATAL ERROR] Platform SDK is not inited yet.");
		// An empty string means the SDK has not been set, which the error log above also reports.
		return "";
	}
	public static void SetLuaCallback(String CallbackName, int CallBackId)
	{
		CallbackList.put(CallbackName, CallBackId);
	}
	//Call Script Func
	private static native void nativeCallScriptFunc(int CallBackId, String Param);

	public static void callScriptFunc(int CallBackId, String Param)
	{
		// This passes straight to the native implementation without touching the SDK, so it works
		// even before init.
		nativeCallScriptFunc(CallBackId,Param);
	}

	public static void login(String userId, String loginInfo, String channel, Object args) {
		Log.d(TAG, "login");
		if (mSdk != null) {
			mSdk._Qdlogin(userId, loginInfo, channel, args);
		}
	}

	public static void logout(String userId) {
		Log.d(TAG, "logout");
		if (mSdk != null) {
			mSdk._Qdlogout(userId);
		}
	}

	public static int getLoginState(String userId)
	{
		Log.d(TAG, "getLoginState");
		if (mSdk != null) {
			return mSdk._QdgetLoginState(userId);
		}
		return -3;
	}
	public static void openUserPanel() {
		if (mSdk != null) {
			mSdk._QdopenUserPanel();
		}
	}

	public static void openPay(int id, int userid, int total,int number,
			int productNum, int extensionId, String itemName, String itemDesc,
			String callbackUrl, String partData, float currencyNum,
			String currencyType, String userName, String serverId,
			String serverName, String serverArea)
	{
		if (mSdk != null) {
			mSdk._QdopenPay(id, userid, total, number,
					productNum, extensionId, itemName, itemDesc, callbackUrl,
					partData, currencyNum, currencyType, userName, serverId,
					serverName, serverArea);
		}
	}

	public static void showDialog(String code, String msg) {
		if (mSdk != null) {
			mSdk._QdshowDialog(code, msg);
		}
	}

	public static void openLogin() {
		Log.d(TAG, "openLogin");
		if (mSdk != null) {
			mSdk._QdopenLogin();
		}
	}

	/**
	 * This logs the same message as openLogin, so the two calls cannot be told apart in the log.
	 */
	public static void PreOpenLogin() {
		Log.d(TAG, "openLogin");
		if (mSdk != null) {
			mSdk._QdpreOpenLogin();
		}
	}

	public static void openYYBLogin(int loginType) {
		Log.d(TAG, "openYYBLogin");
		if (mSdk != null) {
			mSdk._QdopenYYBLogin(loginType);
		}
	}

	public static void openWebus(Map<String, Object> params) {
		if (mSdk != null) {
			mSdk._QdOpenWebus(params);
		}
	}

	public static void exit() {
		Log.d(TAG, "exit");
		if (mSdk != null) {
			mSdk._Qdexit();
		}
	}

	public static String getPlatformAppId() {
		Log.d(TAG, "getPlatformAppId");
		if (mSdk != null) {
			return mSdk._QdgetPlatformAppId();
		}
		// Before init the error text itself is returned as the app id, so callers can detect the
		// missing SDK only by comparing against this exact string; getError and the three check
		// methods below behave the same way.
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG, "onRequestPermissionsResult");
		if (mSdk != null) {
			mSdk._QdonRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public static void onPause() {
		if (mSdk != null) {
			mSdk._QdonPause();
		}
	}

	public static void onResume() {
		if (mSdk != null) {
			mSdk._QdonResume();
		}
	}

	public static void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
		if (mSdk != null) {
			mSdk._QdonNewIntent(intent);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSdk != null) {
			mSdk._QdonActivityResult(requestCode, resultCode, data);
		}
	}

	public static String getError(String errorCode) {
		Log.d(TAG, "getError");
		if (mSdk != null) {
			return mSdk._QdgetError(errorCode);
		}
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	/**
	 * Only extraParams reach Unity; resultState, resultMsg, platformUserId and userName are passed
	 * along but never put into the JSON.
	 */
	public static void loginResult(int resultState, String resultMsg, String platformUserId, String userName, String[] extraParams) {
		Log.d(TAG, "native loginResult");
		nativeLoginCallback(resultState, resultMsg, platformUserId, userName, extraParams);
	}

	public static void logoutCallback() {
		Log.d(TAG, "native logoutCallback");
		nativeLogoutCallback();
	}

	private static void nativeLoginCallback(int resultState, String resultMsg, String platformUserId, String userName, String[] extraParams) {
		JSONObject result = new JSONObject();
		try {
			// extraParams holds alternating key/value entries
			for (int i = 0; i < extraParams.length; i += 2) {
				// extraParams must be non-null and of even length; for example,
				// {"uid","42","vip","1"} gives {"uid":"42","vip":"1"}, and a repeated key keeps
				// its later value.
				result.put(extraParams[i], extraParams[i + 1]);
			}
			// A null key makes put throw JSONException, which skips this send entirely.
			UnityPlayer.UnitySendMessage("GameMain", "LoginResult", result.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void nativeLogoutCallback() {
		Log.e("x3dgame", "nativeLogoutCallback call");
		// Tells the script layer about the logout under the name "logout", with no parameter.
		PlatformInterfaceManager.Instance().CallScriptFunc("logout", null);
	}

	public static void setUserInfo(int roleLevel, int serverId, int vipLevel, String roleId, String roleName, String serverName,  String sect, int extId, String extValue){
		if(mSdk != null){
			mSdk._QdsetUserInfo(roleLevel, serverId, vipLevel, roleId, roleName, serverName,  sect, extId, extValue);
		}
	}

	public static void sendSDKStatistic(String status, String roleId) {
		if (mSdk != null) {
			mSdk._QdSendStatistic(status, roleId);
		}
	}
	public static boolean isSdkExit()
	{
		Log.d(TAG, "isSdkExit");
		if(mSdk != null){
			Log.d(TAG, "doSdkQuit");
			return mSdk._QdisSdkQuit();
		}
		return false;
	}
	/**
	 * The finish callback goes to the SDK; before init it is never run, so a caller waiting on it
	 * gets no signal.
	 */
	public static void doSdkQuit(final Runnable _onFinishCallback)
	{
		Log.d(TAG, "doSdkQuit");
		if(mSdk != null){
			Log.d(TAG, "doSdkQuit");
			 mSdk._QddoSdkQuit(_onFinishCallback);
		}		
	}
	public static void playAnimation()
	{
		Log.d(TAG, "playAnimation");
		if(mSdk != null)
		{
			mSdk._QdplayAnimation();
		}
	}

	public static String getAnti_Addiction() {
		if (mSdk != null) {
			return mSdk._QdGetAntiAddiction();
		}
		// Before init this returns an empty string, unlike the error text returned by most of the
		// other string getters.
		return "";
	}

	/**
	 * Forwards an id and two parameters unchanged for the SDK to interpret.
	 */
	public static void callSdkFunc(int Id, String param, int para2) {
		if (mSdk != null) {
			mSdk._QdCallSdkFuncFromLua(Id, param, para2);
		}
	}

	public static String callIsCheckPushNew() {
		if (mSdk != null) {
			return mSdk._QdIsCheckPushNew();
		}
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	public static String callIsCheckPushOpen() {
		if (mSdk != null) {
			return mSdk._QdIsCheckPushOpen();
		}
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	public static String callCheckNotification() {
		if (mSdk != null) {
			return mSdk._QdCheckNotification();
		}
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	public static void callOpenNotification() {
		if (mSdk != null) {
			mSdk._QdOpenNotification();
		}
	}

	public static void callOpenGuideWebview(String url) {
		if (mSdk != null) {
			mSdk._QdOpenGuideWebview(url);
		}
	}

	public static void callQQVPlus() {
		if (mSdk != null) {
			mSdk._QdQQVPlus();
		}
	}
	/**
	 * No SDK is needed here: the message goes straight to the script layer's showExitDialog
	 * handler.
	 */
	public static void showExitDialog(String message){
		PlatformInterfaceManager.Instance().CallScriptFunc("showExitDialog",message);
	}
}
