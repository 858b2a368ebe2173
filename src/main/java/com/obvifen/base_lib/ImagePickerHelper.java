/*
 * Camera and gallery requests both end in onPickFinish, which tells the game either
 * OnPickImageFinish with a file path or OnPickImageCancel. init must supply the activity first.
 * cameraIntent stores the target file in the static cameraFile, so a camera result always reports
 * whichever camera request ran last. Gallery picks are copied into photo.jpg, replacing any
 * earlier copy.
 */
package com.obvifen.base_lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera (request 1001) or picks one from the gallery (request 1002),
 * stores it in the app's external files folder and sends its path to the game.
 */
public class ImagePickerHelper {
	private static final String TAG = ImagePickerHelper.class.getSimpleName();
	private static Activity activity;
	private static File cameraFile;

	public static void init(Activity a) {
		activity = a;
	}

	public static void openCamera() {
		activity.startActivityForResult(cameraIntent(activity, "camera.jpg"), 1001);
	}

	public static void openPhotoLibrary() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1002);
	}

	/** The camera intent that writes to a file of that name; onPickFinish then reports that file. */
	static Intent cameraIntent(Activity a, String name) {
		cameraFile = new File(a.getExternalFilesDir(null), name);
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
	}

	public static void onPickFinish(int requestCode, int resultCode, Intent data) {
		// Starts from the camera file, which the camera app writes itself, so a successful request
		// 1001 reports it unchanged.
		File file = cameraFile;
		try {
			// A cancelled or failed result of either request reports a cancel.
			if (resultCode != Activity.RESULT_OK) {
				file = null;
			} else if (requestCode == 1002) {
				file = new File(activity.getExternalFilesDir(null), "photo.jpg");
				try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
						OutputStream out = new FileOutputStream(file)) {
					ZipUtils.copy(in, out);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "onPickFinish copy failed", e);
			file = null;
		}
		// isFile also catches a camera that returned OK without writing the file and a copy that
		// threw, sending OnPickImageCancel instead.
		if (file != null && file.isFile()) {
			CallbackToGame.send("OnPickImageFinish", file.getAbsolutePath());
		} else {
			CallbackToGame.send("OnPickImageCancel", "");
		}
	}

	/**
	 * Decodes src fully and scales it to exactly w by h, ignoring aspect ratio, then writes JPEG
	 * at quality 0 to 100 to dst. Returns false when src cannot be decoded or read, dst cannot be
	 * written, or compress fails.
	 */
	public static boolean resizeJpegImage(String src, String dst, int w, int h, int quality) {
		try (InputStream in = new FileInputStream(src)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				Log.e(TAG, "resizeJpegImage cannot decode " + src);
				return false;
			}
			try (OutputStream out = new FileOutputStream(dst)) {
				return Bitmap.createScaledBitmap(bitmap, w, h, true).compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
		} catch (IOException e) {
			Log.e(TAG, "resizeJpegImage failed: " + src + " -> " + dst, e);
			return false;
		}
	}
}
