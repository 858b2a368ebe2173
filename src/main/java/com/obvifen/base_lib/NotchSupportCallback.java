package com.obvifen.base_lib;

/**
 * Receives the length of the display cutout, in pixels, once NotchSupport knows it.
 */
public interface NotchSupportCallback {
	void cutoutLengthAndroidP(float length);
}
