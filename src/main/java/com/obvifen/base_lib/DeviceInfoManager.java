package com.obvifen.base_lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import java.net.NetworkInterface;

/**
 * Device identity: the device's stable id, the Wi-Fi hardware address and the app's version name.
 */
public class DeviceInfoManager {
	private static final String TAG = "DeviceInfoManager";

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The Wi-Fi interface's address as "aa:bb:cc:dd:ee:ff", or "" when Android gives none. */
	public static String getMacAddress() {
		StringBuilder sb = new StringBuilder();
		try {
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
			if (mac != null) {
				for (byte b : mac) {
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getMacAddress: " + e);
		}
		return sb.toString();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getVersionName: " + e);
			return null;
		}
	}
}
