/*
 * Tests the game activity's platform bridge. This covers functions called by name, script
 * callbacks, and the channel SDK starting only after READ_PHONE_STATE is answered through
 * PerFragment. It also covers the limit on refusals, exit on the back key, obb reads and the
 * splash dialog. Static state in PlatformHelper, PlatformInterfaceDelegation and PerFragment lives
 * across tests, so reset puts it back before each one. since(n) isolates the messages a step sends
 * by first recording n = sent().size().
 */
package com.obvifen.x3dgame;

import static android.view.KeyEvent.KEYCODE_BACK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.KeyEvent;

import com.obvifen.GameCase;
import com.obvifen.base_lib.DeviceInfoManager;
import com.obvifen.platinfo.api.PerFragment;
import com.obvifen.t15game.R;
import com.quicksdk.ChannelSdk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PlatformTest extends GameCase {
	static final String[] P = {"android.permission.READ_PHONE_STATE"};

	@Before
	public void reset() throws Exception {
		PlatformHelper.init(null, null);
		PlatformInterfaceDelegation.exit_flag = false;
		// PerFragment's static count is private, so reflection sets it back to 0.
		Field f = PerFragment.class.getDeclaredField("count");
		f.setAccessible(true);
		f.set(null, 0);
	}

	/**
	 * Passes "cb" as the callback name, so results reach whatever id is registered under "cb".
	 */
	String call(String name, String in) { return game.CallPlatformFunc(name, in, "cb"); }

	List<String> since(int n) { return sent().subList(n, sent().size()); }

	/**
	 * True only if the SDK logged exactly msg.
	 */
	boolean sdkGot(String msg) { return ShadowLog.getLogsForTag("ChannelSdk").stream().anyMatch(l -> l.msg.equals(msg)); }

	/**
	 * Delivers answer r (0 granted, -1 denied) for request 666. The fragment must still be
	 * attached, or findFragmentByTag gives null.
	 */
	void answer(int r) {
		((PerFragment) game.getFragmentManager().findFragmentByTag("PerFragment")).onRequestPermissionsResult(666, P, new int[]{r});
		idle();
	}

	@Test
	public void namedFunctions() {
		assertEquals("portrait", call("GetOrientation", ""));
		Configuration c = new Configuration(game.getResources().getConfiguration());
		c.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(c);
		assertEquals("landscape", call("GetOrientation", ""));
		assertEquals(DeviceInfoManager.getVersionName(game), call("GetVersion", ""));
		assertEquals("true", call("SetLanguage", "en"));
		// SetDefaultLigt answers "yes" even for input that is not JSON.
		assertEquals("yes", call("SetDefaultLigt", "{\"defaultl\":170}"));
		assertEquals("yes", call("SetDefaultLigt", "bad"));
		assertNull(call("SetLight", ""));
		// SetLight sets the window brightness to 0.2. ResetLight sets it back to -1, which means
		// the system brightness.
		assertEquals(0.2f, game.getWindow().getAttributes().screenBrightness, 1e-4);
		assertNull(call("ResetLight", ""));
		assertEquals(-1f, game.getWindow().getAttributes().screenBrightness, 0);
		assertEquals("0.0", call("GetNotchLength", ""));
		assertEquals("false", call("PushServiceIsWork", ""));
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "pkg.ime/.Ime");
		// Only the package part before "/" of the default IME id is returned.
		assertEquals("pkg.ime", call("GetInputMethod", ""));
		int n = sent().size();
		assertNull(call("CheckIllegalApp", "no.such.app"));
		assertNull(call("Unknown", ""));
		// Neither an app that is not found nor an unknown name sends a message, and both return
		// null.
		assertEquals(List.of(), since(n));
		// The file is missing, yet the call answers "yes" and asks for storage with code 4.
		assertEquals("yes", call("UpdatePhoto", "/none.png"));
		assertEquals(4, shadowOf(game).getLastRequestedPermission().requestCode);
		assertEquals("true", call("SetExitFlag", "true"));
		assertTrue(PlatformInterfaceDelegation.exit_flag);
		assertEquals("false", call("SetExitFlag", "false"));
		assertFalse(PlatformInterfaceDelegation.exit_flag);
	}

	@Test
	public void scriptCallbacks() {
		PlatformHelper.SetLuaCallback("cb", 4);
		// A second registration under the same name replaces the id, so only Script.5 appears.
		PlatformHelper.SetLuaCallback("cb", 5);
		PlatformHelper.SetLuaCallback("logout", 3);
		// With storage granted there is no request, and the missing file gives false.
		grant("android.permission.WRITE_EXTERNAL_STORAGE");
		int n = sent().size();
		game.CallPlatformFunc("UpdatePhoto", "/none.png", "cb");
		// Nothing is sent for a callback name that was never registered.
		game.CallPlatformFunc("UpdatePhoto", "/none.png", "never");
		PlatformHelper.logoutCallback();
		// The trailing array alternates keys and values: uid→42 and t→ab become the JSON; the
		// other arguments do not appear in it.
		PlatformHelper.loginResult(0, "ok", "u", "n", new String[]{"uid", "42", "t", "ab"});
		assertEquals(List.of("Script.5(false)", "Script.3(null)", "GameMain.LoginResult({\"uid\":\"42\",\"t\":\"ab\"})"), since(n));
	}

	@Test
	public void sdkAfterGrant() {
		int n = sent().size();
		game.OpenLogin();
		// Until READ_PHONE_STATE is answered, login sends nothing, the channel id is empty, the
		// login state is -3 and getError gives a fixed message.
		assertEquals(List.of(), since(n));
		assertEquals("", game.getChannelId());
		assertEquals(-3, PlatformHelper.getLoginState("u"));
		assertEquals("[FATAL ERROR] Platform SDK is not inited yet.", PlatformHelper.getError("1"));
		// A grant removes the fragment and starts the SDK.
		answer(0);
		assertNull(game.getFragmentManager().findFragmentByTag("PerFragment"));
		assertEquals(ChannelSdk.CHANNEL_ID, game.getChannelId());
		game.onRequestPermissionsResult(4, P, new int[]{0});
		controller.pause();
		// The activity's permission results and lifecycle calls are passed on to the SDK.
		assertTrue(sdkGot("_QdonRequestPermissionsResult 4") && sdkGot("_QdonPause"));
		game.OpenLogin();
		assertTrue(sent().get(sent().size() - 1).startsWith("GameMain.LoginResult("));
	}

	@Test
	public void refusals() {
		shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(P[0], true);
		for (int i = 0; i < 5; i++) {
			while (shadowOf(game).getNextStartedActivityForResult() != null) ;
			answer(-1);
			assertEquals(666, shadowOf(game).getNextStartedActivityForResult().requestCode);
			assertEquals("", game.getChannelId());
		}
		// The sixth denial starts nothing more, and the SDK starts anyway.
		answer(-1);
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		assertEquals(ChannelSdk.CHANNEL_ID, game.getChannelId());
		PlatformHelper.init(null, null);
		// A fresh activity with PlatformHelper re-initialised begins the request again.
		game = Robolectric.setupActivity(X3DGameActivity.class);
		shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(P[0], false);
		answer(-1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		// Settings opens for this app's package through a "package:" URI, and the SDK stays off.
		assertEquals("package:com.obvifen.t15game", i.getDataString());
		assertEquals("", game.getChannelId());
	}

	@Test
	public void exit() {
		PlatformHelper.SetLuaCallback("exit_game", 9);
		int n = sent().size();
		game.onKeyDown(KEYCODE_BACK, new KeyEvent(0, KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming exit sends QuitGame(quit) and calls the exit_game callback with no argument.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		call("SetExitFlag", "true");
		game.onKeyDown(KEYCODE_BACK, new KeyEvent(0, KEYCODE_BACK));
		// Once the exit flag is set, the back key shows no new dialog and sends nothing.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(List.of("GameMain.QuitGame(quit)", "Script.9()"), since(n));
		// The flag is static, so it is cleared for later tests.
		PlatformInterfaceDelegation.exit_flag = false;
	}

	@Test
	public void obb() throws Exception {
		assertEquals(1, game.IsOpenObb());
		// No obb file exists yet, so the read gives null.
		assertNull(game.readObbBytesFromAssets4K("/assetbundle/a.ab"));
		File f = new File(game.getObbDir(), "main.1.com.obvifen.t15game.obb");
		assertEquals(f.getPath(), obbHelper.GetObbPath(game));
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			z.putNextEntry(new ZipEntry("assetbundle/a.ab"));
			z.write(new byte[]{1, 2, 3});
		}
		// A fresh activity is set up after the obb file exists.
		X3DGameActivity g = Robolectric.setupActivity(X3DGameActivity.class);
		// The 4K reader accepts a leading slash. readObbBytes takes the plain entry name and gives
		// null for an entry that is missing.
		assertArrayEquals(new byte[]{1, 2, 3}, g.readObbBytesFromAssets4K("/assetbundle/a.ab"));
		assertArrayEquals(new byte[]{1, 2, 3}, g.readObbBytes("assetbundle/a.ab"));
		assertNull(g.readObbBytes("/assetbundle/b.ab"));
		// Removed so that later tests find no obb.
		f.delete();
	}

	@Test
	public void splash() {
		DialogFragment d = (DialogFragment) game.getFragmentManager().findFragmentByTag("BackgroundDialog");
		assertTrue(d.getDialog().isShowing());
		assertFalse(d.isCancelable());
		// The dialog's view background was created from the splash drawable.
		assertEquals(R.drawable.splash, shadowOf(d.getView().getBackground()).getCreatedFromResId());
		assertNull(call("CloseSplashDialog", ""));
		idle();
		// Closing takes effect only after the looper runs. A second close on the removed dialog
		// still returns null without error.
		assertFalse(d.isAdded());
		assertNull(call("CloseSplashDialog", ""));
	}
}
