/*
 * Records voice messages through SoundRecorderHelper's shared start and stop helpers. One recorder
 * at a time is kept in a static field, and there is one output path: the "voice" file set by init,
 * which SetPath can replace. VoiceStop reports that path to the game as OnVoiceFinish, and
 * VoiceCancel discards the recording and deletes the file.
 */
package com.obvifen.base_lib;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records voice messages from the microphone to a set path: AMR-NB when isUseOpencore is set,
 * otherwise AAC in an MPEG-4 file.
 */
public class IflytekSoundRecorderHelper {
	public static boolean isUseOpencore = false;
	private static String path;
	static MediaRecorder recorder;

	public static void init(Activity a) {
		path = new File(a.getExternalFilesDir(null), "voice").getAbsolutePath();
	}

	public static void SetPath(String p) {
		path = p;
	}

	public static void VoiceStart() {
		// Ends any recording still running before starting a new one at the same path. recorder
		// stays null if the start fails.
		SoundRecorderHelper.stopRecorder(recorder);
		recorder = isUseOpencore
				? SoundRecorderHelper.startRecorder(path, MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB)
				: SoundRecorderHelper.startRecorder(path, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC);
	}

	public static void VoiceStop() {
		// Reports only when a recorder was running, so a second VoiceStop or a failed start sends
		// nothing.
		if (SoundRecorderHelper.stopRecorder(recorder)) {
			recorder = null;
			CallbackToGame.send("OnVoiceFinish", path);
		}
	}

	public static void VoiceCancel() {
		SoundRecorderHelper.stopRecorder(recorder);
		recorder = null;
		new File(path).delete();
	}
}
