package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class PermissionHelper {
	public static void checkCameraPermission(android.content.Context c) {}
	public static void checkPhonePermission(android.content.Context c) {}
	public static void checkRecordPermission(android.content.Context c) {}
	public static void checkStoragePermission(android.content.Context c) {}
	public static void checkReadStoragePermission(android.app.Activity a) {}
	public static void init(android.content.Context c) {}
}
