/*
 * Checks how the game activity from GameCase asks for runtime permissions and handles the answers.
 * Each feature asks with its own request code, and each answer reaches the game as a
 * GameMain.OnPermissionResult JSON message. A refusal with no rationale leads to a dialog that
 * sends the player to app settings. Obb reads block until the code 5 answer arrives. Photos are
 * copied into MediaStore rows, and installed app names are reported to a script callback. The
 * helpers read Robolectric's shadows for the last permission request and the latest alert dialog,
 * and count the messages the game sent.
 */
package com.obvifen.base_lib;

import static android.Manifest.permission.*;
import static android.content.ContentUris.withAppendedId;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.obvifen.GameCase;
import com.obvifen.x3dgame.PlatformHelper;
import com.obvifen.x3dgame.X3DGameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;

public class PermissionTest extends GameCase {
	/**
	 * W is short for the storage permission. In REFUSED, %s is filled with the permission names
	 * without the 19-character "android.permission." prefix, joined by ", ".
	 */
	static final String W = WRITE_EXTERNAL_STORAGE, REFUSED = "Permission refused: %s. Allow it in Settings.";

	/**
	 * Renders the last request as its code followed directly by the permission array, e.g.
	 * "1[android.permission.CAMERA]".
	 */
	String req() {
		var r = shadowOf(game).getLastRequestedPermission();
		return r.requestCode + Arrays.toString(r.requestedPermissions);
	}

	/**
	 * Builds the message the game must receive for an answer, e.g. res(1, true) gives
	 * GameMain.OnPermissionResult({"requestCode":1,"granted":true}).
	 */
	static String res(int code, boolean ok) {
		return "GameMain.OnPermissionResult({\"requestCode\":" + code + ",\"granted\":" + ok + "})";
	}

	/**
	 * Counts exact matches, because the same answer can be sent more than once.
	 */
	static int count(String s) { return Collections.frequency(sent(), s); }

	static String choice() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no alert dialog has been shown, so assertNull(choice()) proves that no
		// refusal dialog appeared.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/**
	 * With a rationale set, a refusal of p counts as one to ask again, not as one that needs the
	 * settings dialog.
	 */
	void rationale(String p) { shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(p, true); }

	@Test
	public void eachCallAsksWithItsCode() {
		// At startup the helper had already logged one request with code 6 for storage and phone
		// state.
		assertEquals("request 6 [" + W + ", " + READ_PHONE_STATE + "]", ShadowLog.getLogsForTag("PermissionHelper").get(0).msg);
		game.openCamera(); assertEquals("1[" + CAMERA + "]", req());
		game.VoiceStart(); assertEquals("21[" + RECORD_AUDIO + "]", req());
		game.openPhotoLibrary(); assertEquals("4[" + W + "]", req());
		// UpdatePhoto asks for storage with code 4 and, since nothing is granted, answers callback
		// id 31 with false at once.
		game.openCamera(); PlatformHelper.SetLuaCallback("permCb", 31);
		game.CallPlatformFunc("UpdatePhoto", "/x.png", "permCb");
		assertEquals("4[" + W + "]", req()); assertTrue(sent().contains("Script.31(false)"));
		// Outside overseas mode, repeated asks never bring up the refusal dialog.
		assertNull(choice());

		game.setOverSea(true);
		// In overseas mode, voice asks with code 3 instead of 21.
		game.VoiceStart(); assertEquals("3[" + RECORD_AUDIO + "]", req());
		// The second camera ask brings up the refusal dialog, which names the permission without
		// its prefix.
		game.openCamera(); game.openCamera(); assertEquals("1[" + CAMERA + "]", req());
		assertEquals(String.format(REFUSED, "CAMERA"), choice());
		game.openPhotoLibrary(); assertEquals(String.format(REFUSED, W.substring(19)), choice());
		rationale(W);
		// Once the rationale is set, the storage request is sent again with code 4.
		game.updatePhoto("/x.png"); assertEquals("4[" + W + "]", req());
	}

	@Test
	public void resultsReachTheGameAndRefusalsOfferSettings() {
		String[] cam = {CAMERA};
		game.onRequestPermissionsResult(1, cam, new int[]{0});
		// An empty results array counts as a refusal.
		game.onRequestPermissionsResult(1, cam, new int[0]);
		rationale(CAMERA);
		game.onRequestPermissionsResult(1, cam, new int[]{-1});
		assertEquals(Arrays.asList(1, 2), Arrays.asList(count(res(1, true)), count(res(1, false))));
		assertNull(choice());
		game.onRequestPermissionsResult(1, new String[]{RECORD_AUDIO}, new int[]{-1});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ChoiceDialog.resumeFromChoiceDialog);
		// Two pause and resume cycles clear the flag that the settings click set.
		controller.pause().resume().pause().resume();
		assertFalse(ChoiceDialog.resumeFromChoiceDialog);
		// By now the startup code 6 pair has been reported refused exactly once, and the latest
		// dialog lists both of its names.
		assertEquals(1, count(res(6, false)));
		assertEquals(String.format(REFUSED, "WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE"), choice());
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
	}

	@Test
	public void obbReadsWaitForTheCode5Result() throws Exception {
		File obb = game.getObbDir();
		// Turns the obb directory into an empty plain file. Both the delete and the create must
		// succeed.
		if (obb != null) assertTrue(obb.delete() && obb.createNewFile());
		rationale(READ_EXTERNAL_STORAGE);
		// The activity is built but not yet created, so the rescue thread can reach g before
		// onCreate runs.
		var c = Robolectric.buildActivity(X3DGameActivity.class);
		X3DGameActivity g = c.get();
		String[] r = {READ_EXTERNAL_STORAGE};
		Thread rescue = new Thread(() -> { // frees onCreate if it waits for the permit
			// If onCreate returns on its own, interrupt() cuts the 3 s sleep and no answer is
			// sent.
			try { Thread.sleep(3000); g.onRequestPermissionsResult(5, r, new int[]{0}); } catch (InterruptedException e) { }
		});
		rescue.start();
		c.create();
		rescue.interrupt();
		Thread reader = new Thread(() -> g.readObbBytesFromAssets4K("a"));
		reader.start();
		reader.join(300);
		// After 300 ms the reader must still be blocked, with the code 5 request pending.
		assertTrue(reader.isAlive() && shadowOf(g).getLastRequestedPermission().requestCode == 5);
		g.onRequestPermissionsResult(5, r, new int[]{0});
		reader.join(5000);
		// Answering code 5 from the test thread must let the reader finish within 5 s.
		assertFalse(reader.isAlive());
	}

	@Test
	public void savesPhotoToTheGallery() throws Exception {
		grant(W);
		PlatformHelper.SetLuaCallback("saveCb", 32);
		var r = shadowOf(game.getContentResolver());
		// MediaStore inserts get ids from 1 upward, so the four saves below use rows 1, 2, 3 and
		// 4.
		r.setNextDatabaseIdForInserts(1);
		// Every write to row 3 fails, so the third save fails.
		r.registerOutputStream(withAppendedId(EXTERNAL_CONTENT_URI, 3), new OutputStream() {
			public void write(int b) throws IOException { throw new IOException(); }
		});
		File png = new File(game.getCacheDir(), "a.png");
		try (FileOutputStream o = new FileOutputStream(png)) {
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		game.CallPlatformFunc("UpdatePhoto", png.getPath(), "saveCb");
		assertTrue(sent().contains("Script.32(true)"));
		game.updatePhoto(png.getPath());
		assertEquals("Screenshot saved:", ShadowToast.getTextOfLatestToast());
		// The failed third save deletes its own row 3.
		game.CallPlatformFunc("UpdatePhoto", png.getPath(), "saveCb");
		assertEquals(withAppendedId(EXTERNAL_CONTENT_URI, 3), r.getDeletedUris().get(0));
		game.updatePhoto_old(png.getPath());
		// After updatePhoto_old, the source PNG no longer exists.
		assertFalse(png.exists());
		for (int i : new int[]{1, 2, 4})
			try (var in = game.getContentResolver().openInputStream(withAppendedId(EXTERNAL_CONTENT_URI, i))) {
				// Rows 1, 2 and 4 each decode to the 2-pixel-wide image, so those copies are
				// whole.
				assertEquals(2, BitmapFactory.decodeStream(in).getWidth());
			}
		game.CallPlatformFunc("UpdatePhoto", png.getPath(), "saveCb");
		// With the PNG gone, this save fails as well, which gives two false answers (row 3 and
		// this one).
		assertEquals(2, count("Script.32(false)"));
	}

	@Test
	public void illegalAppsAreCaught() {
		PlatformHelper.SetLuaCallback("CatchIllegalApp", 33);
		// The input is a list of package names separated by '#'. No name is found here, so no
		// dialog appears.
		game.CallPlatformFunc("CheckIllegalApp", "#no.such.app", "");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		game.CallPlatformFunc("CheckIllegalApp", "coreutils#no.such.app#dpkg", "");
		assertTrue(sent().containsAll(Arrays.asList("Script.33(coreutils)", "Script.33(dpkg)")));
		// Only the names that were found reach the callback.
		assertFalse(sent().stream().anyMatch(s -> s.contains("no.such")));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The found-app dialog cannot be cancelled.
		assertTrue(d.isShowing() && !shadowOf(d).isCancelable());
	}
}
