package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class qdKeyBoardHelper {
	public static qdKeyBoardHelper getInstance() { return new qdKeyBoardHelper(); }
	public void init(android.content.Context c) {}
	public void qdKeyBoardOpen(String defaultStr, int maxCount, boolean multiLine, boolean onlyDigits, boolean isPassword, boolean autoCapitalized, String confirmType, int colorHex) {}
	public String GetText() { return null; }
	public void SetText(String t) {}
	public boolean IsActive() { return false; }
	public void SetActive(boolean b) {}
	public int GetHeight() { return 0; }
}
