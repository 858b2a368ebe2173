package com.obvifen.x3dgame;

// SKELETON: replace with the real class
public class ZipResourceFile {
	public String mZipFiles;
	public ZipResourceFile(String path) throws java.io.IOException {}
	public java.io.InputStream getInputStream(String entry) throws java.io.IOException { return null; }
}
