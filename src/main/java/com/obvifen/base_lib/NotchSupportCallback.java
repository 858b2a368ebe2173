package com.obvifen.base_lib;

// SKELETON: replace with the real class
public interface NotchSupportCallback {
	void cutoutLengthAndroidP(float length);
}
