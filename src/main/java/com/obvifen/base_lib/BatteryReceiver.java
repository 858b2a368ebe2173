/*
 * Keeps the latest battery percentage in a static field, recomputed on each broadcast this
 * receiver gets and read back by Unity3DHelper.getLevel.
 */
package com.obvifen.base_lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

/**
 * Receives ACTION_BATTERY_CHANGED and keeps the battery level in percent for Unity3DHelper.getLevel.
 */
public class BatteryReceiver extends BroadcastReceiver {
	private static final String TAG = "BatteryReceiver";
	static int level = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Multiplying before dividing keeps precision: level 45 on scale 50 gives 45*100/50 = 90.
		// Integer division truncates.
		level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
		Log.i(TAG, "battery level: " + level);
	}
}
