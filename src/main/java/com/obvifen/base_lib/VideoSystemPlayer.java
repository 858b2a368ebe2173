package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class VideoSystemPlayer extends android.app.Dialog {
	public static int state = 0;
	public VideoSystemPlayer(android.app.Activity a, int style, String url) { super(a, style); }
}
