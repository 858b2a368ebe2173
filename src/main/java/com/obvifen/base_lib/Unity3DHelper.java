/*
 * Static helpers around the one activity given by init, which every method using sActivity needs
 * to have run first. Exported assets keep their asset-relative path under getSdcardRootPath, so a
 * path given as the root plus an asset path turns back into the asset name once the root is
 * stripped. Network checks go through activeNetwork, which treats a known but unconnected network
 * as none. The progress dialog lives in sProgress and is only touched on the UI thread, so
 * showProgress and closeProgress can be called from any thread.
 */
package com.obvifen.base_lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Static helpers the game activity calls: language, links and dialogs, assets exported below the
 * storage root, and device, memory and network facts.
 */
public class Unity3DHelper {
	private static final String TAG = "Unity3DHelper";
	private static final String PREFS = "Unity3DHelper";
	private static final String KEY_LANGUAGE = "language";
	private static Activity sActivity;
	private static Dialog sProgress;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	/**
	 * Changes the locale of this activity's resources only, through a copy of their configuration.
	 * forLanguageTag takes a BCP 47 tag such as "en" or "zh-CN". Views already shown keep their
	 * text until reloaded.
	 */
	public static void setLanguage(String language) {
		Resources res = sActivity.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(Locale.forLanguageTag(language));
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * setLanguage does not persist anything, so the choice is stored here and read back by
	 * getLocalLanguage.
	 */
	public static void saveLanguage(String language) {
		sActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
	}

	public static String getLocalLanguage() {
		// The system configuration is not affected by setLanguage. Its language code, such as
		// "en", is the default until saveLanguage has stored one.
		String system = Resources.getSystem().getConfiguration().locale.getLanguage();
		return sActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, system);
	}

	public static void openLink(String url) {
		sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Confirm opens url and cancel just closes the dialog. Unlike showProgress, this builds the
	 * dialog on the calling thread, which must be the UI thread.
	 */
	public static void popUpdateAlertView(String title, String message, String confirm, String cancel, final String url) {
		new AlertDialog.Builder(sActivity).setTitle(title).setMessage(message)
				.setPositiveButton(confirm, (dialog, which) -> openLink(url))
				.setNegativeButton(cancel, null)
				.show();
	}

	public static void showProgress(final String title) {
		sActivity.runOnUiThread(() -> {
			// Dismissing the earlier dialog first means repeated calls leave only one showing.
			if (sProgress != null) {
				sProgress.dismiss();
			}
			sProgress = new Dialog(sActivity, ResUtil.getStyle(sActivity, "x3dgame_waiting_dialog"));
			sProgress.setContentView(ResUtil.getResId(sActivity, "x3dgame_waiting_dialog", "layout"));
			TextView text = new TextView(sActivity);
			text.setText(title);
			((LinearLayout) sProgress.findViewById(ResUtil.getResId(sActivity, "x3dgame_waiting_dialog_layout", "id"))).addView(text);
			sProgress.findViewById(ResUtil.getResId(sActivity, "x3dgame_waiting_img", "id")).startAnimation(
					AnimationUtils.loadAnimation(sActivity, ResUtil.getResId(sActivity, "x3dgame_waiting_anim", "anim")));
			sProgress.show();
		});
	}

	public static void closeProgress() {
		sActivity.runOnUiThread(() -> {
			if (sProgress != null) {
				sProgress.dismiss();
				sProgress = null;
			}
		});
	}

	public static void restartApp() {
		Intent intent = sActivity.getPackageManager().getLaunchIntentForPackage(sActivity.getPackageName());
		// CLEAR_TASK together with NEW_TASK empties the task before the launch activity starts,
		// and finish then ends this activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		sActivity.startActivity(intent);
		sActivity.finish();
	}

	/**
	 * Reads the whole asset into memory. Returns null when it cannot be opened or read.
	 */
	public static byte[] readBytesFromAssets(String name) {
		try (InputStream in = sActivity.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipUtils.copy(in, out);
			return out.toByteArray();
		} catch (IOException e) {
			Log.e(TAG, "readBytesFromAssets " + name + ": " + e);
			return null;
		}
	}

	/** The folder mirroring the assets' root, with a trailing "/": app storage on the SD card, else internal. */
	public static String getSdcardRootPath() {
		// The storage state is checked on every call, so the root can change between calls if the
		// card is unmounted.
		File dir = checkSDCardUsable() ? sActivity.getExternalFilesDir(null) : sActivity.getFilesDir();
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * Strips the root to find the asset name: root + "data/a.txt" copies asset "data/a.txt" to
	 * that file. A path not under the root is used as the asset name unchanged.
	 */
	public static boolean exportResourceFile(String outputFilePath, boolean forceUpdate) {
		return exportAsset(assetPath(outputFilePath), new File(outputFilePath), forceUpdate);
	}

	/**
	 * Uses the same asset lookup but writes under otherPathPrefix: with prefix "/x", root +
	 * "data/a.txt" goes to /x/data/a.txt.
	 */
	public static boolean exportResourceFile2OtherPath(String outputFilePath, String otherPathPrefix, boolean forceUpdate) {
		String asset = assetPath(outputFilePath);
		return exportAsset(asset, new File(otherPathPrefix, asset), forceUpdate);
	}

	/** Exports every file of the asset folder resDir names to the same place below the root. */
	public static boolean exportResourceDirectory(String resDir, boolean forceUpdate) {
		// Removing trailing slashes lets children join as "dir/name".
		String asset = assetPath(resDir).replaceAll("/+$", "");
		String[] names = listAssets(asset);
		// An empty or missing folder counts as failure, since list returns nothing in both cases.
		boolean ok = names.length > 0;
		for (String name : names) {
			String child = asset + "/" + name;
			// A child that lists entries is treated as a folder and recursed into; anything else
			// is exported as a file. With &= one failed child doesn't stop the rest, and the
			// result is true only if every child succeeded.
			ok &= listAssets(child).length > 0 ? exportResourceDirectory(child, forceUpdate)
					: exportAsset(child, new File(getSdcardRootPath() + child), forceUpdate);
		}
		return ok;
	}

	private static String assetPath(String path) {
		String root = getSdcardRootPath();
		// Only a prefix match is stripped. The root ends in "/", so the result has no leading
		// slash.
		return path.startsWith(root) ? path.substring(root.length()) : path;
	}

	private static String[] listAssets(String asset) {
		try {
			return sActivity.getAssets().list(asset);
		} catch (IOException e) {
			return new String[0];
		}
	}

	private static boolean exportAsset(String asset, File out, boolean forceUpdate) {
		// An existing file is kept and counts as success unless forceUpdate is set.
		if (out.exists() && !forceUpdate) {
			return true;
		}
		// The parent folders must exist before FileOutputStream can create the file.
		out.getParentFile().mkdirs();
		try (InputStream in = sActivity.getAssets().open(asset); OutputStream os = new FileOutputStream(out)) {
			ZipUtils.copy(in, os);
		} catch (IOException e) {
			Log.e(TAG, "export " + asset + " to " + out + ": " + e);
		}
		// Success is judged by whether out exists after the copy attempt. A copy error is only
		// logged.
		return out.exists();
	}

	public static boolean checkSDCardUsable() {
		// Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY is treated as unusable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Bytes available on the SD card, 0 when it is not usable. */
	public static long getSDCardAvailaleSize() {
		if (!checkSDCardUsable()) {
			return 0;
		}
		// Measures the shared external storage volume rather than the app folder.
		// getAvailableBytes counts the space this app may use.
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	public static int getLevel() {
		// Returns BatteryReceiver's last value, which stays 0 until a battery broadcast has
		// arrived.
		return BatteryReceiver.level;
	}

	public static int getDPI() {
		return sActivity.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * getRealMetrics gives the full display size, system bars included. The resource metrics used
	 * by getScreenMetricsWidth and getScreenMetricsHeight can leave those out.
	 */
	private static DisplayMetrics realMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		sActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm;
	}

	public static float getScreenWidth() {
		return realMetrics().widthPixels;
	}

	public static float getScreenHeight() {
		return realMetrics().heightPixels;
	}

	public static float getScreenMetricsWidth() {
		return sActivity.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenMetricsHeight() {
		return sActivity.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenInches() {
		DisplayMetrics dm = realMetrics();
		// Divides pixels by dpi on each axis to get the diagonal in inches: 1080 px at 400 xdpi
		// and 2400 px at 400 ydpi give hypot(2.7, 6.0), about 6.58.
		return (float) Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
	}

	public static String getDeviceModelWithManu() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getDeviceId() {
		return DeviceInfoManager.getDeviceId(sActivity);
	}

	/** The telephony device id (IMEI) when Android gives it, else the device's stable id. */
	public static String GetSingalDeviceid() {
		try {
			// Needs READ_PHONE_STATE; without it getDeviceId throws SecurityException, which is
			// caught below. From API 29 most apps get that exception anyway, so they fall back to
			// the Android id.
			String id = ((TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (!TextUtils.isEmpty(id)) {
				return id;
			}
		} catch (SecurityException e) {
			Log.w(TAG, "GetSingalDeviceid: " + e);
		}
		return getDeviceId();
	}

	/** The first non-loopback IPv4 address, "" when there is none. */
	public static String getLocalIpAddress() {
		try {
			// Interfaces and addresses are read in enumeration order, so which address comes first
			// depends on the device. IPv6 addresses are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getLocalIpAddress: " + e);
		}
		return "";
	}

	/** The highest cpuinfo_max_freq of all cores, -1 when none can be read. */
	public static int getCPUMaxFreqKHz() {
		int max = -1;
		for (File cpu : cpuDirs()) {
			try (BufferedReader reader = new BufferedReader(new FileReader(new File(cpu, "cpufreq/cpuinfo_max_freq")))) {
				// The file holds a single line of kHz as text. A core without the file, or with
				// unreadable text, is logged and skipped.
				max = Math.max(max, Integer.parseInt(reader.readLine().trim()));
			} catch (Exception e) {
				Log.w(TAG, "getCPUMaxFreqKHz " + cpu + ": " + e);
			}
		}
		return max;
	}

	public static int getNumberOfCPUCores() {
		int cores = cpuDirs().length;
		// Falls back to the runtime's processor count when /sys lists no cpuN folders.
		return cores > 0 ? cores : Runtime.getRuntime().availableProcessors();
	}

	private static File[] cpuDirs() {
		// The pattern matches cpu0, cpu12 and so on, but not cpufreq or cpuidle.
		File[] cpus = new File("/sys/devices/system/cpu/").listFiles((dir, name) -> name.matches("cpu[0-9]+"));
		return cpus == null ? new File[0] : cpus;
	}

	public static long getNativeHeapAllocateSize() {
		return Debug.getNativeHeapAllocatedSize();
	}

	public static long getNativeHeapFreeSize() {
		return Debug.getNativeHeapFreeSize();
	}

	public static long getNativeHeapSize() {
		return Debug.getNativeHeapSize();
	}

	/** Bytes of memory available to the system. */
	public static long getVailMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) sActivity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		// availMem is a system-wide figure, not this process's.
		return info.availMem;
	}

	private static NetworkInfo activeNetwork() {
		NetworkInfo info = ((ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A network that exists but isn't connected is treated as none.
		return info != null && info.isConnected() ? info : null;
	}

	/**
	 * True only on a connected mobile network whose subtype is one of those given. An unlisted
	 * subtype matches none of the 2G, 3G or 4G checks.
	 */
	private static boolean isMobile(int... subtypes) {
		NetworkInfo info = activeNetwork();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		for (int subtype : subtypes) {
			if (info.getSubtype() == subtype) {
				return true;
			}
		}
		return false;
	}

	public static boolean isWifiConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean is2GConnected() {
		return isMobile(TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
				TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM);
	}

	public static boolean is3GConnected() {
		return isMobile(TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
				TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
				TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
				TelephonyManager.NETWORK_TYPE_TD_SCDMA);
	}

	public static boolean is4GConnected() {
		return isMobile(TelephonyManager.NETWORK_TYPE_LTE);
	}

	public static boolean isInternetConnected() {
		return activeNetwork() != null;
	}
}
