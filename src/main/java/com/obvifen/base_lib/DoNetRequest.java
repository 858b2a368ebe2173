package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class DoNetRequest {
	public static void init(android.content.Context c) {}
	public static void DoGetRequest(String url) {}
}
