/*
 * Keeps a table that maps names to platform functions and resolves script callbacks.
 * RegistPlatformFunc fills the table and CallPlatformFunc runs a handler by name. CallScriptFunc
 * maps a name to an id through PlatformHelper.CallbackList and passes that id to
 * PlatformHelper.callScriptFunc. Unknown names are logged and ignored.
 */
package com.obvifen.x3dgame;

import android.util.Log;

import java.util.HashMap;

/**
 * Runs the named platform functions registered by the activity, and calls the script callbacks
 * the script registered through PlatformHelper.SetLuaCallback.
 */
public class PlatformInterfaceManager {
	private static final String TAG = "PlatformInterfaceManager";
	private static final PlatformInterfaceManager mInstance = new PlatformInterfaceManager();
	private HashMap<String, PlatformInterface> mFuncList = new HashMap<String, PlatformInterface>();

	public static PlatformInterfaceManager Instance() {
		return mInstance;
	}

	public void RegistPlatformFunc(String name, PlatformInterface handler) {
		// Registering a name a second time replaces the previous handler.
		mFuncList.put(name, handler);
	}

	public String CallPlatformFunc(String name, String param, String callback) {
		PlatformInterface func = mFuncList.get(name);
		if (func == null) {
			Log.e(TAG, "CallPlatformFunc not registered: " + name);
			// An unknown name returns null, the same value a handler itself may return.
			return null;
		}
		return func.PlatformFunc(param, callback);
	}

	public void CallScriptFunc(String name, String param) {
		Integer id = PlatformHelper.CallbackList.get(name);
		if (id == null) {
			Log.e(TAG, "CallScriptFunc not registered: " + name);
			return;
		}
		PlatformHelper.callScriptFunc(id, param);
	}
}
