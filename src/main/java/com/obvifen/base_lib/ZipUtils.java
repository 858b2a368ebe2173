package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class ZipUtils {
	public static void ZipFolder(String src, String zip) throws Exception {}
}
