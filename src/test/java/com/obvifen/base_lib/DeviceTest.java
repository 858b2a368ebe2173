/*
 * Checks the activity's device, network and lifecycle queries against values set through
 * Robolectric shadows. deviceInfo fixes the Android id, free memory and battery level, then
 * compares the resulting numbers and strings. network turns five connection checks into bits for
 * each network setting. lifecycle checks the GameMain messages and that the battery receiver is
 * registered only while the activity is resumed.
 */
package com.obvifen.base_lib;

import static android.net.ConnectivityManager.*;
import static android.net.NetworkInfo.DetailedState.*;
import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.obvifen.GameCase;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DeviceTest extends GameCase {
	@Test
	public void deviceInfo() {
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = 123;
		shadowOf(game.getSystemService(ActivityManager.class)).setMemoryInfo(mi);
		game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 50));
		idle();
		// A battery level of 30 on a scale of 50 reads as 60 percent. On a 320x470 screen at 160
		// dpi the diagonal is sqrt(2² + 2.9375²) ≈ 3.55 inches; all values are checked within
		// 0.01.
		assertArrayEquals(new float[]{60, 160, 320, 470, 320, 470, 3.55f, 123}, new float[]{game.GetBatteryLevel(), game.getDPI(), game.getScreenWidth(),
				game.getScreenHeight(), game.getScreenMetricsWidth(), game.getScreenMetricsHeight(), game.gettInches(), game.getVailMemory()}, 0.01f);
		// Without READ_PHONE_STATE, GetSignalId returns the Android id "a1d"; after the grant
		// below it returns the telephony device id.
		assertEquals(List.of("robolectric robolectric", "robolectric", "15", "35", "a1d", "a1d", "a1d", "1.0", "1.0", "com.obvifen.t15game", "en"),
				List.of(game.getDeviceModel(), game.getManufacturer(), game.getAndroidVersion(), game.getSdkVersion(), game.getDeviceId_2(), game.getOsType(),
						game.GetSignalId(), game.getPackageVersion(), DeviceInfoManager.getVersionName(game), game.getPkgName(), game.getLocalLanguage()));
		grant("android.permission.READ_PHONE_STATE");
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("359");
		assertEquals("359", game.GetSignalId());
		// Both patterns also accept an empty string, so the test passes where no MAC or IPv4
		// address is found.
		assertTrue(game.getMacAddress().matches("([0-9a-f]{2}(:|$)){6}|") && game.getLocalIpAddress().matches("(\\d+\\.){3}\\d+|"));
		// The CPU frequency must be either -1 or positive, and the core count at least what the
		// JVM reports.
		assertTrue((game.getCPUMaxFreqKHz() == -1 || game.getCPUMaxFreqKHz() > 0) && game.getNumberOfCPUCores() >= Runtime.getRuntime().availableProcessors());
		assertTrue(game.getNativeHeapAllocateSize() > 0 && game.getNativeHeapFreeSize() >= 0 && game.getNativeHeapSize() >= 0);
		assertFalse(game.isApkDebugable(game));
	}

	@Test
	public void network() {
		// Each expected value holds the flags Wi-Fi, 2G, 3G, 4G and internet as binary digits. LTE
		// gives 0b00011 (4G and internet), HSPA+ counts as 3G and EDGE as 2G. A disconnected or
		// absent network gives 0.
		assertArrayEquals(new int[]{0b10001, 0b00011, 0b00101, 0b01001, 0, 0}, new int[]{net(TYPE_WIFI, 0, true), net(TYPE_MOBILE, NETWORK_TYPE_LTE, true),
				net(TYPE_MOBILE, NETWORK_TYPE_HSPAP, true), net(TYPE_MOBILE, NETWORK_TYPE_EDGE, true), net(TYPE_WIFI, 0, false), net(-1, 0, false)});
	}

	/** Bits: Wi-Fi, 2G, 3G, 4G, internet. Type -1: no active network. */
	private int net(int type, int subtype, boolean on) {
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				type < 0 ? null : ShadowNetworkInfo.newInstance(on ? CONNECTED : DISCONNECTED, type, subtype, true, on));
		int bits = 0;
		// Each step shifts left and appends a flag, so the first check ends up in the highest bit;
		// connected Wi-Fi gives 1,0,0,0,1 = 0b10001.
		for (boolean b : new boolean[]{game.isWifiConnected(), game.is2GConnected(), game.is3GConnected(), game.is4GConnected(), game.isInternetConnected()})
			bits = bits * 2 + (b ? 1 : 0);
		return bits;
	}

	@Test
	public void lifecycle() {
		assertTrue(sent().containsAll(List.of("GameMain.OnStart()", "GameMain.OnResume()")));
		assertEquals(1, batteryReceivers());
		// Remembers the message count so that only the messages from pause, stop and restart are
		// compared.
		int n = sent().size();
		controller.pause();
		assertEquals(0, batteryReceivers());
		// restart() also runs onStart, which is why OnRestart is followed by OnStart.
		controller.stop().restart();
		assertEquals(List.of("GameMain.OnPause()", "GameMain.OnStop()", "GameMain.OnRestart()", "GameMain.OnStart()"), sent().subList(n, sent().size()));
	}

	private long batteryReceivers() {
		// Counts the BatteryReceiver registrations the application shadow has recorded.
		return shadowOf(game.getApplication()).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof BatteryReceiver).count();
	}
}
