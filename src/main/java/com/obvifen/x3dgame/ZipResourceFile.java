/*
 * Opens a zip archive once in the constructor and then serves a stream for each entry by its exact
 * name.
 */
package com.obvifen.x3dgame;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An expansion file opened as a zip; entries are read by name.
 */
public class ZipResourceFile {
	public String mZipFiles;
	private ZipFile mZipFile;

	public ZipResourceFile(String path) throws IOException {
		mZipFile = new ZipFile(path);
		mZipFiles = path;
	}

	public InputStream getInputStream(String entry) throws IOException {
		ZipEntry zipEntry = mZipFile.getEntry(entry);
		// A missing entry throws FileNotFoundException naming both the entry and the archive,
		// instead of returning null.
		if (zipEntry == null) {
			throw new FileNotFoundException(entry + " not in " + mZipFiles);
		}
		return mZipFile.getInputStream(zipEntry);
	}
}
