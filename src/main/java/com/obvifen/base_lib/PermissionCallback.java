package com.obvifen.base_lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Tells the game each permission result as GameMain.OnPermissionResult({"requestCode":N,"granted":B}),
 * granted only when every permission was (an empty, cancelled result is not), and offers
 * ChoiceDialog for the permissions refused for good.
 */
public class PermissionCallback {
	private static final String TAG = "PermissionCallback";

	public static void getPermissions(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = grantResults.length > 0;
		ArrayList<String> refused = new ArrayList<String>();
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				granted = false;
				if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
					refused.add(permissions[i]);
				}
			}
		}
		Log.i(TAG, "requestCode " + requestCode + " granted " + granted + " refused " + refused);
		CallbackToGame.send("OnPermissionResult", "{\"requestCode\":" + requestCode + ",\"granted\":" + granted + "}");
		if (!refused.isEmpty()) {
			ChoiceDialog.show(activity, refused);
		}
	}
}
