package com.obvifen.base_lib;

import com.unity3d.player.UnityPlayer;

/**
 * Sends a message to the game's "GameMain" object, the one PlatformHelper sends LoginResult to.
 */
public class CallbackToGame {
	public static void send(String method, String message) {
		UnityPlayer.UnitySendMessage("GameMain", method, message);
	}
}
