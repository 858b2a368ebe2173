package com.obvifen.base_lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes one photo with the camera, stored under the name in the "type" extra, hands the result to
 * ImagePickerHelper and finishes.
 */
public class ImagePicker extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(ImagePickerHelper.cameraIntent(this, getIntent().getStringExtra("type")), 1001);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
		finish();
	}
}
