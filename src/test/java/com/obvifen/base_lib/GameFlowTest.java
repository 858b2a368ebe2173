/*
 * Exercises flows in which the game waits on the user, another activity or the network. These
 * cover language switching and persistence, link and update dialogs, the progress dialog,
 * restarting, and HTTP GET results delivered as GameMain messages. getRequest runs a real local
 * HTTP server and polls until the result message arrives.
 */
package com.obvifen.base_lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.LinearLayout;
import com.obvifen.GameCase;
import com.obvifen.x3dgame.X3DGameActivity;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class GameFlowTest extends GameCase {
	@Test
	public void language() {
		Unity3DHelper.setLanguage("fr");
		Unity3DHelper.saveLanguage("fr");
		assertEquals("fr", game.getResources().getConfiguration().locale.getLanguage());
		assertEquals("fr", game.getLocalLanguage());
		// A newly created activity also comes up in "fr", which shows that saveLanguage keeps the
		// choice for the next start.
		assertEquals("fr", Robolectric.buildActivity(X3DGameActivity.class).create().get().getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void dialogs() {
		shadowOf(game).clearNextStartedActivities();
		game.openLink("http://l/");
		game.popUpdateAlertView("T", "M", "OK", "No", "http://u/");
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		// getNextStartedActivity returns the most recent intent first, so the update button's url
		// comes before the earlier openLink url.
		assertEquals("http://u/ http://l/", shadowOf(game).getNextStartedActivity().getDataString() + " " + shadowOf(game).getNextStartedActivity().getDataString());
		game.showProgress("Wait");
		Dialog d = ShadowDialog.getLatestDialog();
		LinearLayout box = d.findViewById(ResUtil.getResId(game, "x3dgame_waiting_dialog_layout", "id"));
		// The waiting layout holds an animated view at index 0 and the message text at index 1.
		assertTrue(d.isShowing() && box.getChildAt(0).getAnimation() != null);
		assertEquals("Wait", ((android.widget.TextView) box.getChildAt(1)).getText().toString());
		game.closeProgress();
		assertFalse(d.isShowing());
		game.restartApp();
		// restartApp starts SplashActivity and finishes the game activity.
		assertEquals("com.obvifen.platinfo.api.SplashActivity", shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void getRequest() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> { x.sendResponseHeaders(200, 2); x.getResponseBody().write("hi".getBytes()); x.close(); });
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		game.DoGetRequest(url);
		// The request completes off the main thread, so the result is polled for rather than
		// checked at once.
		await("GameMain.OnGetRequestResult(hi)");
		server.stop(0);
		game.DoGetRequest(url);
		// With the server stopped, the failure message begins with the exception's class name.
		await("GameMain.OnGetRequestFailed(java.net.ConnectException");
	}

	private static void await(String prefix) throws InterruptedException {
		// Polls for up to 500 rounds of 10 ms, about five seconds, and idles the main looper each
		// round so posted messages reach the log.
		for (int i = 0; sent().stream().noneMatch(m -> m.startsWith(prefix)); i++) {
			assertTrue(prefix, i < 500);
			Thread.sleep(10);
			idle();
		}
	}
}
