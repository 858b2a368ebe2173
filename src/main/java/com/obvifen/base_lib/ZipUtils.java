/*
 * Writes every file and folder under a folder into one zip archive. ZipFolder opens the output and
 * hands the root to zipTree, which recurses with a growing name prefix so that entry names stay
 * relative to the root. copy streams each file's bytes into the entry that is currently open.
 */
package com.obvifen.base_lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder's whole tree, entry names relative to the folder.
 */
public class ZipUtils {
	public static void ZipFolder(String sourceFolderPath, String zipFilePath) throws Exception {
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath))) {
			zipTree(new File(sourceFolderPath), "", zos);
		}
	}

	private static void zipTree(File dir, String prefix, ZipOutputStream zos) throws Exception {
		for (File file : dir.listFiles()) {
			String name = prefix + file.getName();
			if (file.isDirectory()) {
				// A folder gets its own entry ending in "/", so an empty folder survives; for
				// example sub/ is written before sub/a.txt.
				zos.putNextEntry(new ZipEntry(name + "/"));
				zos.closeEntry();
				zipTree(file, name + "/", zos);
			} else {
				zos.putNextEntry(new ZipEntry(name));
				try (InputStream in = new FileInputStream(file)) {
					copy(in, zos);
				}
				zos.closeEntry();
			}
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
