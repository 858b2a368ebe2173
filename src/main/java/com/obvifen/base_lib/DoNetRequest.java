/*
 * Fetches a URL on a new thread and hands the game either the whole body, decoded as UTF-8, or the
 * exception text, through CallbackToGame. init must run before any request, because the worker
 * posts its result through the main-thread handler that init builds.
 */
package com.obvifen.base_lib;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET off the UI thread. The body goes back to the game on the main thread as
 * GameMain.OnGetRequestResult(body), a failure as GameMain.OnGetRequestFailed(error).
 */
public class DoNetRequest {
	private static final String TAG = "DoNetRequest";
	private static Handler sHandler;

	public static void init(Context context) {
		sHandler = new Handler(context.getMainLooper());
	}

	public static void DoGetRequest(final String url) {
		new Thread(() -> {
			String method = "OnGetRequestResult";
			String message;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// A status of 400 or above makes getInputStream throw, so it ends in
				// OnGetRequestFailed. The connection is disconnected whether reading succeeded or
				// not.
				try (InputStream in = conn.getInputStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ZipUtils.copy(in, out);
					message = out.toString("UTF-8");
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				Log.e(TAG, "DoGetRequest " + url + ": " + e);
				method = "OnGetRequestFailed";
				message = e.toString();
			}
			// The posted lambda can only capture effectively final variables, so the reassigned
			// locals are copied first. Posting keeps UnitySendMessage on the main thread.
			final String m = method, msg = message;
			sHandler.post(() -> CallbackToGame.send(m, msg));
		}).start();
	}
}
