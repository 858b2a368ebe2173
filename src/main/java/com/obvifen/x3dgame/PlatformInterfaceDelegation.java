package com.obvifen.x3dgame;

import android.app.Activity;

import com.obvifen.platinfo.api.PerFragment;
import com.quicksdk.ChannelSdk;

/**
 * Starts the channel SDK bridge once PerFragment has READ_PHONE_STATE, and registers
 * "SetExitFlag", through which the game sets exit_flag ("true"/"false").
 */
public class PlatformInterfaceDelegation {
	public static boolean exit_flag = false;

	public static void Init(final Activity activity) {
		PerFragment fragment = new PerFragment();
		fragment.init(new Runnable() {
			@Override
			public void run() {
				PlatformHelper.init(new ChannelSdk(), activity);
			}
		});
		activity.getFragmentManager().beginTransaction().add(fragment, "PerFragment").commit();

		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetExitFlag", new PlatformInterface() {
			@Override
			public String PlatformFunc(String in, String callback) {
				exit_flag = Boolean.parseBoolean(in);
				return String.valueOf(exit_flag);
			}
		});
	}
}
