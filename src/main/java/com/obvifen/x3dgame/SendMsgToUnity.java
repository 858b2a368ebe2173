package com.obvifen.x3dgame;

// SKELETON: replace with the real class
public class SendMsgToUnity {
	public static void init() {}
}
