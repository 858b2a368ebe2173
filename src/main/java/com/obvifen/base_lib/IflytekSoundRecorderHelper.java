package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class IflytekSoundRecorderHelper {
	public static boolean isUseOpencore = false;
	public static void init(android.app.Activity a) {}
	public static void SetPath(String path) {}
	public static void VoiceStart() {}
	public static void VoiceStop() {}
	public static void VoiceCancel() {}
}
