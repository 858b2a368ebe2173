package com.obvifen.base_lib;

import android.content.Context;

/**
 * Looks resources up by name in the context's package, so library code needs no R class.
 */
public class ResUtil {
	public static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getString(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getStyle(Context context, String name) {
		return getResId(context, name, "style");
	}
}
