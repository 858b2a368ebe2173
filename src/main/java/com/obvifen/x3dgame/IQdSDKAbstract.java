/*
 * Lists the calls made on a channel SDK. They cover forwarding of lifecycle events (start,
 * restart, stop, pause, resume, destroy, new intent, activity and permission results), login and
 * the user panel, payment, role info and statistics, quitting, and a set of extra screens and
 * queries.
 */
package com.obvifen.x3dgame;

import android.content.Intent;

import java.util.Map;

/**
 * The channel SDK as PlatformHelper drives it.
 */
public interface IQdSDKAbstract {
	void _QdonStart();
	void _QdonRestart();
	void _QdonStop();
	void _QdonDestory();
	String _QdgetChannelId();
	void _Qdlogin(String userId, String loginInfo, String channel, Object args);
	void _Qdlogout(String userId);
	int _QdgetLoginState(String userId);
	void _QdopenUserPanel();
	/**
	 * All sixteen arguments are positional, and many share the int or String type, so callers and
	 * implementers must keep this exact order; a swapped pair would still compile.
	 */
	void _QdopenPay(int id, int userid, int total, int number, int productNum, int extensionId, String itemName, String itemDesc, String callbackUrl, String partData, float currencyNum, String currencyType, String userName, String serverId, String serverName, String serverArea);
	void _QdshowDialog(String code, String msg);
	void _QdopenLogin();
	void _QdpreOpenLogin();
	void _QdopenYYBLogin(int loginType);
	void _QdOpenWebus(Map<String, Object> params);
	void _Qdexit();
	String _QdgetPlatformAppId();
	void _QdonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	void _QdonPause();
	void _QdonResume();
	void _QdonNewIntent(Intent intent);
	void _QdonActivityResult(int requestCode, int resultCode, Intent data);
	String _QdgetError(String errorCode);
	void _QdsetUserInfo(int roleLevel, int serverId, int vipLevel, String roleId, String roleName, String serverName, String sect, int extId, String extValue);
	void _QdSendStatistic(String status, String roleId);
	boolean _QdisSdkQuit();
	/**
	 * Takes a Runnable from the caller in addition to the quit request itself.
	 */
	void _QddoSdkQuit(Runnable onFinish);
	void _QdplayAnimation();
	String _QdGetAntiAddiction();
	void _QdCallSdkFuncFromLua(int id, String param, int para2);
	String _QdIsCheckPushNew();
	String _QdIsCheckPushOpen();
	String _QdCheckNotification();
	void _QdOpenNotification();
	void _QdOpenGuideWebview(String url);
	void _QdQQVPlus();
}
