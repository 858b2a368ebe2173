package com.obvifen.base_lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Asks for a permission group with its request code. When nothing can be asked (all granted, or
 * refused for good), it answers that code at once through the activity's onRequestPermissionsResult,
 * where PermissionCallback offers ChoiceDialog for the refusals.
 */
public class PermissionHelper {
	private static final String TAG = "PermissionHelper";
	private static final int INIT_CODE = 6;

	public static void checkCameraPermission(Context context) {
		check(context, 1, Manifest.permission.CAMERA);
	}

	public static void checkPhonePermission(Context context) {
		check(context, 2, Manifest.permission.READ_PHONE_STATE);
	}

	public static void checkRecordPermission(Context context) {
		check(context, 3, Manifest.permission.RECORD_AUDIO);
	}

	public static void checkStoragePermission(Context context) {
		check(context, 4, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static void checkReadStoragePermission(Activity activity) {
		check(activity, 5, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	public static void init(Context context) {
		check(context, INIT_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * shouldShowRequestPermissionRationale is false both before the first request and after a
	 * refusal for good, so the permissions once asked are kept to tell the two apart.
	 */
	private static void check(Context context, int requestCode, String... permissions) {
		Activity activity = (Activity) context;
		SharedPreferences asked = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		ArrayList<String> missing = new ArrayList<String>();
		int[] results = new int[permissions.length];
		boolean canAsk = false;
		for (int i = 0; i < permissions.length; i++) {
			results[i] = activity.checkSelfPermission(permissions[i]);
			if (results[i] != PackageManager.PERMISSION_GRANTED) {
				missing.add(permissions[i]);
				canAsk |= !asked.getBoolean(permissions[i], false) || activity.shouldShowRequestPermissionRationale(permissions[i]);
			}
		}
		if (canAsk) {
			SharedPreferences.Editor editor = asked.edit();
			for (String permission : missing) {
				editor.putBoolean(permission, true);
			}
			editor.apply();
			Log.i(TAG, "request " + requestCode + " " + missing);
			activity.requestPermissions(missing.toArray(new String[0]), requestCode);
		} else {
			Log.i(TAG, "answer " + requestCode + " at once, missing " + missing);
			activity.onRequestPermissionsResult(requestCode, permissions, results);
		}
	}
}
