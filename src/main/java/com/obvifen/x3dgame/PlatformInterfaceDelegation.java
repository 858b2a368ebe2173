package com.obvifen.x3dgame;

// SKELETON: replace with the real class
public class PlatformInterfaceDelegation {
	public static boolean exit_flag = false;
	public static void Init(android.app.Activity activity) {}
}
