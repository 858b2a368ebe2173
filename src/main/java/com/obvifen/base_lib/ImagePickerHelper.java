package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class ImagePickerHelper {
	public static void init(android.app.Activity a) {}
	public static void openCamera() {}
	public static void openPhotoLibrary() {}
	public static void onPickFinish(int requestCode, int resultCode, android.content.Intent data) {}
	public static boolean resizeJpegImage(String src, String dst, int w, int h, int quality) { return false; }
}
