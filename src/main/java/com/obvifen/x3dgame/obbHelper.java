/*
 * Builds the expected path of the main expansion file and reads the OpenObb manifest flag; both
 * methods log and fall back if the package lookup fails.
 */
package com.obvifen.x3dgame;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Where the main expansion (OBB) file lives, and whether the build reads it.
 */
public class obbHelper {
	private static final String TAG = "obbHelper";

	public static String GetObbPath(Context context) {
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// The file name follows the pattern main.<versionCode>.<package>.obb inside
			// getObbDir(); version 3 of com.example gives .../main.3.com.example.obb.
			return context.getObbDir() + "/main." + versionCode + "." + context.getPackageName() + ".obb";
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "GetObbPath: " + e.getMessage());
			return null;
		}
	}

	public static boolean IsOpenObb(Context context) {
		try {
			// Reads the boolean meta-data key OpenObb; if the key is absent, getBoolean yields
			// false.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("OpenObb");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "IsOpenObb: " + e.getMessage());
			return false;
		}
	}
}
