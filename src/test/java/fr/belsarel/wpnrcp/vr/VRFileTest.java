/*
 * Exercises the VRFile and VROS helpers against the real file system. Path-string cases need no
 * files, while the other tests build small trees in a temporary folder and check copying, moving,
 * comparing, counting and removal. The folder expectations assume Unix, with / as root and /tmp/
 * as the system temp folder.
 */
package fr.belsarel.wpnrcp.vr;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File paths and file operations (on Unix), and the platform. */
public class VRFileTest {

	/**
	 * A new empty folder is made for each test and deleted afterwards, so tests never see each
	 * other's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File file(String path, String text) throws Exception {
		File f = new File(tmp.getRoot(), path);
		// Creates missing parent folders, so nested paths such as src/d/y.log can be written in
		// one call.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	public void pathStrings() {
		assertEquals("a/b/c", VRFile.replaceFileSeparator("a\\b/c"));
		assertEquals("a/b/", VRFile.replaceFileSeparatorAndPad("a\\b"));
		// The regex form keeps a backslash that escapes a character, here the dot, and converts
		// only the separator.
		assertEquals("a/b\\.txt", VRFile.replaceFileSeparatorRegEx("a\\b\\.txt"));
		assertEquals("a/", VRFile.removeLastSegment("a/b/"));
		// A path with no separator has no segment to remove and gives null, as does removing more
		// segments than exist.
		assertNull(VRFile.removeLastSegment("ab"));
		assertEquals("a/", VRFile.removeLastSegments("a/b/c", 2));
		assertNull(VRFile.removeLastSegments("a/b", 3));
		// Returns a folder name, not the file name: the last folder, or with 2 the folder above
		// it.
		assertEquals("c", VRFile.getLastSegment("/a/b/c/f.txt"));
		assertEquals("b", VRFile.getLastSegment("/a/b/c/f.txt", 2));
		// In these cases the ARL/t and T folders are passed over and the folder above them is
		// returned.
		assertEquals("net", VRFile.getLastActualSegment("/p/net/ARL/t/f.txt"));
		assertEquals("x", VRFile.getLastActualSegment("/p/x/T/f.txt"));
		assertEquals("x.tar", VRFile.getShortName("/p/x.tar.gz"));
		assertEquals(".gz", VRFile.getExtension("x.tar.gz"));
		assertEquals("gz", VRFile.getExtensionWoDot("x.tar.gz"));
		// With no dot the whole name comes back. removeExtension cuts at the first dot, even one
		// inside a folder name.
		assertEquals("noext", VRFile.getExtension("noext"));
		assertEquals("a", VRFile.removeExtension("a.b/c"));
		assertEquals("/p/q/", VRFile.getPath("file:///p/q/f.txt"));
		assertEquals("", VRFile.getPath(null));
		assertTrue(VRFile.getWPNTempFolder().endsWith("/"));
	}

	@Test
	public void platformFolders() {
		assertEquals(VROS.Platform.UNIX, VROS.getOSPlatform());
		assertEquals("/", VROS.getMainRoot());
		assertEquals(System.getProperty("user.home") + "/", VROS.getUserRoot());
		assertEquals("/tmp/", VRFile.getSysTempFolder());
	}

	@Test
	public void copyMoveAndCompare() throws Exception {
		File a = file("a.txt", "one\ntwo\n");
		a.setLastModified(1000000000000L);
		String b = new File(tmp.getRoot(), "b.txt").getPath();
		assertTrue(VRFile.copyFile(a.getPath(), b));
		assertEquals(1000000000000L, VRFile.getDate(b));
		// The upper-cased path names folders that don't exist on a case-sensitive file system, so
		// the copy fails.
		assertFalse(VRFile.copyFile(a.getPath(), a.getPath().toUpperCase()));
		// Files differing only in line endings and the final newline compare equal, and a missing
		// file compares unequal.
		assertTrue(VRFile.compareFile(a.getPath(), file("crlf.txt", "one\r\ntwo").getPath()));
		assertFalse(VRFile.compareFile(a.getPath(), file("c.txt", "one").getPath()));
		assertFalse(VRFile.compareFile(a.getPath(), "/no/such/file"));
		String moved = new File(tmp.getRoot(), "m.txt").getPath();
		assertTrue(VRFile.moveFile(b, moved));
		assertFalse(VRFile.exists(b));
		// 8 bytes is one, newline, two, newline. A missing file reports size 0 and an empty date
		// string.
		assertEquals(8, VRFile.getSize(moved));
		assertEquals(0, VRFile.getSize(b));
		assertEquals("", VRFile.getDateString(b));
	}

	@Test
	public void foldersAreCopiedCountedAndEmptied() throws Exception {
		file("src/x.txt", "x");
		file("src/d/.project", "p");
		file("src/d/y.log", "y");
		file("src/d/z.txt", "");
		File src = new File(tmp.getRoot(), "src");
		// All four files count, the hidden .project included.
		assertEquals(4, VRFile.countFiles(src));
		File dst = new File(tmp.getRoot(), "dst");
		dst.mkdir();
		VRFile.copyDirectoryContents(src, dst);
		// The copy leaves out .project, so three files arrive.
		assertEquals(3, VRFile.countFiles(dst));
		assertFalse(new File(dst, ".project").exists());
		// Only the zero-length z.txt is removed. x.txt holds one byte and stays.
		VRFile.removeEmptyFile(new File(dst, "d/z.txt").getPath());
		VRFile.removeEmptyFile(new File(dst, "x.txt").getPath());
		assertEquals(2, VRFile.countFiles(dst));
		// The pattern applies in subfolders too, so d/y.log goes while x.txt stays.
		VRFile.removeDirectoryContents(dst.getPath(), "*.log");
		assertFalse(new File(dst, "d/y.log").exists());
		assertTrue(new File(dst, "x.txt").exists());
		VRFile.removeDirectoryContents(src.getPath());
		VRFile.removeDirectory(src.getPath());
		assertFalse(src.exists());
		assertTrue(VRFile.isFolder(dst.getPath()));
		assertFalse(VRFile.isFolder(new File(dst, "x.txt").getPath()));
		// a folder that still holds files and subfolders goes with its contents
		VRFile.removeDirectory(dst.getPath());
		assertFalse(dst.exists());
	}
}
