package com.obvifen.base_lib;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Full-screen dialog that plays a video with MediaPlayer on its SurfaceView. The skip button or
 * the end of the video closes it and sends OnVideoFinish ("skip", "end", or "error" when the url cannot be
 * opened) to the game.
 */
public class VideoSystemPlayer extends Dialog implements SurfaceHolder.Callback {
	private static final String TAG = VideoSystemPlayer.class.getSimpleName();
	/** 0: no video yet, 1: a video is showing, 2: the last video finished or was skipped. */
	public static int state = 0;
	private final String url;
	private MediaPlayer player;

	public VideoSystemPlayer(Activity a, int style, String url) {
		super(a, style);
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getResId(getContext(), "video_sys_view", "layout"));
		setCancelable(false);
		state = 1;
		findViewById(ResUtil.getResId(getContext(), "jumpbtn", "id")).setOnClickListener(v -> close("skip"));
		((SurfaceView) findViewById(ResUtil.getResId(getContext(), "surfaceView", "id"))).getHolder().addCallback(this);
		player = new MediaPlayer();
		player.setOnPreparedListener(MediaPlayer::start);
		player.setOnCompletionListener(mp -> close("end"));
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			Log.e(TAG, "cannot play " + url, e);
			getWindow().getDecorView().post(() -> close("error"));
		}
	}

	private void close(String how) {
		player.release();
		state = 2;
		dismiss();
		CallbackToGame.send("OnVideoFinish", how);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
