package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class PermissionCallback {
	public static void getPermissions(android.app.Activity a, int requestCode, String[] permissions, int[] grantResults) {}
}
