package com.obvifen.x3dgame;

// SKELETON: replace with the real class
public interface PlatformInterface {
	String PlatformFunc(String in, String callback);
}
