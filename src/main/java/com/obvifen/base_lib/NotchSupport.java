package com.obvifen.base_lib;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowManager;

/**
 * On API 28 and above, lets the window lay out into the display cutout and reports the cutout's
 * length (its largest safe inset) once the window's insets are known.
 */
public class NotchSupport {
	private static final String TAG = "NotchSupport";
	private static NotchSupport sInstance;

	public static NotchSupport getInstance() {
		if (sInstance == null) {
			sInstance = new NotchSupport();
		}
		return sInstance;
	}

	public void notchsupport(Activity activity, Window window, final NotchSupportCallback callback) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return;
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		window.setAttributes(lp);
		window.getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
			v.setOnApplyWindowInsetsListener(null);
			DisplayCutout cutout = insets.getDisplayCutout();
			float length = cutout == null ? 0 : Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
					Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
			Log.i(TAG, "cutout length: " + length);
			callback.cutoutLengthAndroidP(length);
			return v.onApplyWindowInsets(insets);
		});
	}
}
