package com.obvifen.x3dgame;

/**
 * Loads the native library holding the script bridge that PlatformHelper.callScriptFunc calls.
 */
public class SendMsgToUnity {
	public static void init() {
		System.loadLibrary("x3dgame");
	}
}
