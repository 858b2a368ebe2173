package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class DeviceInfoManager {
	public static String getDeviceId(android.content.Context c) { return null; }
	public static String getMacAddress() { return null; }
	public static String getVersionName(android.content.Context c) { return null; }
}
