package com.obvifen.platinfo.api;

// SKELETON: replace with the real class
public class JumpPermissionManagementHelper {
	public static void GoToSetting(android.app.Activity activity) {}
}
