/*
 * Holds at most one recorder and one player in static fields, and each is released before the next
 * starts. startRecorder and stopRecorder are shared with IflytekSoundRecorderHelper. stopRecord
 * reports the file to the game as OnRecordFinish only when a recorder was running. init must
 * supply the activity before startRecord, which resolves the name against that activity's external
 * files folder.
 */
package com.obvifen.base_lib;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a named AAC file in the app's external files folder, and plays
 * recordings back.
 */
public class SoundRecorderHelper {
	private static final String TAG = SoundRecorderHelper.class.getSimpleName();
	private static Activity activity;
	static MediaRecorder recorder;
	static MediaPlayer player;
	private static File recordFile;

	public static void init(Activity a) {
		activity = a;
	}

	public static void startRecord(String recordName) {
		stopRecorder(recorder);
		recordFile = new File(activity.getExternalFilesDir(null), recordName);
		recorder = startRecorder(recordFile.getAbsolutePath(), MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC);
	}

	public static void stopRecord() {
		if (stopRecorder(recorder)) {
			recorder = null;
			CallbackToGame.send("OnRecordFinish", recordFile.getAbsolutePath());
		}
	}

	/** Records the microphone into path in that format, or answers null when it cannot start. */
	static MediaRecorder startRecorder(String path, int format, int encoder) {
		MediaRecorder r = new MediaRecorder();
		try {
			r.setAudioSource(MediaRecorder.AudioSource.MIC);
			// MediaRecorder needs this order: source, then format, then encoder and file, then
			// prepare and start. Any other order throws IllegalStateException.
			r.setOutputFormat(format);
			r.setAudioEncoder(encoder);
			r.setOutputFile(path);
			r.prepare();
			r.start();
			return r;
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "cannot record to " + path, e);
			r.release();
			return null;
		}
	}

	/** Ends and releases a recorder, answering whether there was one. */
	static boolean stopRecorder(MediaRecorder r) {
		if (r == null) {
			return false;
		}
		try {
			// stop throws a RuntimeException when no valid data was recorded, for example right
			// after start. The recorder is still released and true is returned.
			r.stop();
		} catch (RuntimeException e) {
			Log.w(TAG, "stopped before any data", e);
		}
		r.release();
		return true;
	}

	public static void playRecord(String path, String name) {
		// Releases any earlier player so only one plays at a time. path is the folder and name is
		// the file inside it.
		endRecord();
		player = new MediaPlayer();
		try {
			player.setDataSource(new File(path, name).getAbsolutePath());
			// The player releases itself when playback ends, leaving player null.
			player.setOnCompletionListener(mp -> endRecord());
			player.prepare();
			player.start();
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "playRecord failed: " + path + "/" + name, e);
			endRecord();
		}
	}

	public static void endRecord() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
