package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class Unity3DHelper {
	public static void init(android.app.Activity a) {}
	public static void setLanguage(String l) {}
	public static void saveLanguage(String l) {}
	public static String getLocalLanguage() { return "en"; }
	public static void openLink(String url) {}
	public static void popUpdateAlertView(String title, String message, String confirm, String cancel, String url) {}
	public static void showProgress(String title) {}
	public static void closeProgress() {}
	public static void restartApp() {}
	public static byte[] readBytesFromAssets(String name) { return null; }
	public static String getSdcardRootPath() { return ""; }
	public static boolean exportResourceFile(String out, boolean force) { return false; }
	public static boolean exportResourceFile2OtherPath(String out, String prefix, boolean force) { return false; }
	public static boolean exportResourceDirectory(String dir, boolean force) { return false; }
	public static boolean checkSDCardUsable() { return false; }
	public static long getSDCardAvailaleSize() { return 0; }
	public static int getLevel() { return 0; }
	public static int getDPI() { return 0; }
	public static float getScreenWidth() { return 0; }
	public static float getScreenHeight() { return 0; }
	public static float getScreenMetricsWidth() { return 0; }
	public static float getScreenMetricsHeight() { return 0; }
	public static float getScreenInches() { return 0; }
	public static String getDeviceModelWithManu() { return null; }
	public static String getAndroidVersion() { return null; }
	public static String getSdkVersion() { return null; }
	public static String getDeviceId() { return null; }
	public static String GetSingalDeviceid() { return null; }
	public static String getLocalIpAddress() { return null; }
	public static int getCPUMaxFreqKHz() { return 0; }
	public static int getNumberOfCPUCores() { return 0; }
	public static long getNativeHeapAllocateSize() { return 0; }
	public static long getNativeHeapFreeSize() { return 0; }
	public static long getNativeHeapSize() { return 0; }
	public static long getVailMemory() { return 0; }
	public static boolean isWifiConnected() { return false; }
	public static boolean is2GConnected() { return false; }
	public static boolean is3GConnected() { return false; }
	public static boolean is4GConnected() { return false; }
	public static boolean isInternetConnected() { return false; }
}
