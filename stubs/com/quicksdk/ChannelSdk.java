// Stand-in for the channel SDK's sign-in and billing services, which are not rebuilt: it logs
// every call it accepts under the tag "ChannelSdk" (message starting with the method name),
// answers every sign-in with "nobody signed in", every payment with "unpaid", and has no quit
// flow of its own.
package com.quicksdk;

import android.content.Intent;
import android.util.Log;

import com.obvifen.x3dgame.IQdSDKAbstract;
import com.obvifen.x3dgame.PlatformHelper;

import java.util.Map;

public class ChannelSdk implements IQdSDKAbstract {
    public static final String CHANNEL_ID = "stand-in";
    public static final String APP_ID = "stand-in-app";
    private static final String TAG = "ChannelSdk";

    private static void log(String msg) {
        Log.i(TAG, msg);
    }

    private static void nobodySignedIn() {
        PlatformHelper.loginResult(-1, "nobody signed in", "", "", new String[]{"state", "-1", "msg", "nobody signed in"});
    }

    public void _QdonStart() { log("_QdonStart"); }
    public void _QdonRestart() { log("_QdonRestart"); }
    public void _QdonStop() { log("_QdonStop"); }
    public void _QdonDestory() { log("_QdonDestory"); }
    public void _QdonPause() { log("_QdonPause"); }
    public void _QdonResume() { log("_QdonResume"); }
    public void _Qdexit() { log("_Qdexit"); }

    public void _QdonNewIntent(Intent intent) { log("_QdonNewIntent " + intent); }

    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
        log("_QdonActivityResult " + requestCode + " " + resultCode);
    }

    public void _QdonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("_QdonRequestPermissionsResult " + requestCode);
    }

    public String _QdgetChannelId() { log("_QdgetChannelId"); return CHANNEL_ID; }
    public String _QdgetPlatformAppId() { log("_QdgetPlatformAppId"); return APP_ID; }
    public String _QdgetError(String errorCode) { log("_QdgetError " + errorCode); return "unknown error " + errorCode; }
    public String _QdGetAntiAddiction() { log("_QdGetAntiAddiction"); return ""; }
    public String _QdIsCheckPushNew() { log("_QdIsCheckPushNew"); return "false"; }
    public String _QdIsCheckPushOpen() { log("_QdIsCheckPushOpen"); return "false"; }
    public String _QdCheckNotification() { log("_QdCheckNotification"); return "false"; }

    public void _Qdlogin(String userId, String loginInfo, String channel, Object args) {
        log("_Qdlogin " + userId);
        nobodySignedIn();
    }

    public void _QdopenLogin() {
        log("_QdopenLogin");
        nobodySignedIn();
    }

    public void _QdopenYYBLogin(int loginType) {
        log("_QdopenYYBLogin " + loginType);
        nobodySignedIn();
    }

    public void _QdpreOpenLogin() { log("_QdpreOpenLogin"); }

    public void _Qdlogout(String userId) {
        log("_Qdlogout " + userId);
        PlatformHelper.logoutCallback();
    }

    public int _QdgetLoginState(String userId) { log("_QdgetLoginState " + userId); return 0; }

    public void _QdopenPay(int id, int userid, int total, int number, int productNum, int extensionId, String itemName, String itemDesc, String callbackUrl, String partData, float currencyNum, String currencyType, String userName, String serverId, String serverName, String serverArea) {
        log("_QdopenPay " + id + " unpaid");
    }

    public void _QdopenUserPanel() { log("_QdopenUserPanel"); }
    public void _QdshowDialog(String code, String msg) { log("_QdshowDialog " + code + " " + msg); }
    public void _QdOpenWebus(Map<String, Object> params) { log("_QdOpenWebus " + params); }

    public void _QdsetUserInfo(int roleLevel, int serverId, int vipLevel, String roleId, String roleName, String serverName, String sect, int extId, String extValue) {
        log("_QdsetUserInfo " + roleId);
    }

    public void _QdSendStatistic(String status, String roleId) { log("_QdSendStatistic " + status + " " + roleId); }

    public boolean _QdisSdkQuit() { log("_QdisSdkQuit"); return false; }

    public void _QddoSdkQuit(Runnable onFinish) {
        log("_QddoSdkQuit");
        onFinish.run();
    }

    public void _QdplayAnimation() { log("_QdplayAnimation"); }
    public void _QdCallSdkFuncFromLua(int id, String param, int para2) { log("_QdCallSdkFuncFromLua " + id + " " + param + " " + para2); }
    public void _QdOpenNotification() { log("_QdOpenNotification"); }
    public void _QdOpenGuideWebview(String url) { log("_QdOpenGuideWebview " + url); }
    public void _QdQQVPlus() { log("_QdQQVPlus"); }
}
