package com.obvifen.x3dgame;

// SKELETON: replace with the real class
public class obbHelper {
	public static String GetObbPath(android.content.Context c) { return null; }
	public static boolean IsOpenObb(android.content.Context c) { return false; }
}
