package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class BatteryReceiver extends android.content.BroadcastReceiver {
	public void onReceive(android.content.Context c, android.content.Intent i) {}
}
