package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class NotchSupport {
	public static NotchSupport getInstance() { return new NotchSupport(); }
	public void notchsupport(android.app.Activity a, android.view.Window w, NotchSupportCallback cb) {}
}
