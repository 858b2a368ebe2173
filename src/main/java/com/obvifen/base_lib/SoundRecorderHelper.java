package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class SoundRecorderHelper {
	public static void init(android.app.Activity a) {}
	public static void startRecord(String name) {}
	public static void stopRecord() {}
	public static void playRecord(String path, String name) {}
	public static void endRecord() {}
}
