/*
 * Tests copying bundled assets out to storage: the overwrite flag, copying under another root,
 * whole directories, zipping, listing pak files and reading assets. It also tests how the storage
 * root and free space are chosen from the external storage state.
 */
package com.obvifen.base_lib;

import static android.os.Environment.*;
import static java.nio.file.Files.*;
import static org.junit.Assert.*;

import com.obvifen.GameCase;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class StorageTest extends GameCase {
	static String read(String p) throws Exception { return readString(Path.of(p)); }

	@Test
	public void storageAndAssets() throws Exception {
		// a lies under the storage root. other is a second root in the cache directory.
		String root = game.getSdcardRootPath(), a = root + "pak/a.txt", other = game.getCacheDir() + "/o/";
		assertTrue(game.exportResourceFile(a, false));
		assertEquals("A", read(a));
		writeString(Path.of(a), "X");
		// Without overwrite, an existing file keeps its edited content. With overwrite, the
		// asset's content "A" comes back.
		assertTrue(game.exportResourceFile(a, false));
		assertEquals("X", read(a));
		assertTrue(game.exportResourceFile(a, true));
		assertEquals("A", read(a));
		// The part of the path after root is placed under other.
		assertTrue(game.exportResourceFile2OtherPath(a, other, false));
		assertEquals("A", read(other + "pak/a.txt"));
		// A missing asset fails even with overwrite.
		assertFalse(game.exportResourceFile(root + "none", true));
		assertTrue(game.IsFileExist(a));
		assertFalse(game.IsFileExist(root + "none"));
		assertTrue(game.exportResourceDirectory(root + "pak/", false));
		assertEquals("B", read(root + "pak/sub/b.txt"));
		// A path that does not start with the root fails.
		assertFalse(game.exportResourceDirectory("none", false));
		game.ZipFolder(root + "pak", root + "p.zip");
		try (ZipFile zip = new ZipFile(root + "p.zip")) {
			// Entry names are relative to the zipped folder and include a "sub/" directory entry.
			assertEquals(List.of("a.txt", "sub/", "sub/b.txt"), zip.stream().map(e -> e.getName()).sorted().toList());
			assertEquals("B", new String(zip.getInputStream(zip.getEntry("sub/b.txt")).readAllBytes()));
		}
		assertEquals("a.txt", game.getPakFiles(root + "pak/")[0]);
		// The trailing slash on the directory path is optional.
		assertArrayEquals(new String[]{"b.txt"}, game.getPakFiles(root + "pak/sub"));
		assertEquals("A", new String(game.readBytesFromAssets("pak/a.txt")));
		assertNull(game.readBytesFromAssets("none"));
	}

	@Test
	public void sdCard() {
		// Robolectric's StatFs uses 4096-byte blocks, so 9 available blocks give 36864 bytes.
		ShadowStatFs.registerStats(getExternalStorageDirectory(), 9, 9, 9);
		ShadowEnvironment.setExternalStorageState(MEDIA_MOUNTED);
		assertEquals(List.of(true, game.getExternalFilesDir(null) + "/", 9 * 4096L), sd());
		ShadowEnvironment.setExternalStorageState(MEDIA_REMOVED);
		// When storage is removed, the internal files directory is used and the free size is 0.
		assertEquals(List.of(false, game.getFilesDir() + "/", 0L), sd());
	}

	/**
	 * Collects the usable flag, the root and the size in that order, so one assertion compares all
	 * three.
	 */
	private List<?> sd() {
		return List.of(game.checkSDCardUsable(), game.getSdcardRootPath(), game.getSDCardAvailaleSize());
	}
}
