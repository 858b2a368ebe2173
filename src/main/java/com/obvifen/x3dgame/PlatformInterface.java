package com.obvifen.x3dgame;

/**
 * A named platform function the game calls through PlatformInterfaceManager.CallPlatformFunc.
 */
public interface PlatformInterface {
	String PlatformFunc(String in, String callback);
}
