package com.obvifen.x3dgame;

// SKELETON: replace with the real class
public class PlatformInterfaceManager {
	public static PlatformInterfaceManager Instance() { return new PlatformInterfaceManager(); }
	public void RegistPlatformFunc(String name, PlatformInterface handler) {}
	public String CallPlatformFunc(String name, String param, String callback) { return null; }
	public void CallScriptFunc(String name, String param) {}
}
