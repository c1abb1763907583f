/*
 * Checks where the application folders land and how the local settings file stores values, with
 * user.home pointed at a class-wide temporary folder before any test asks WPNSpaces for a path.
 */
package fr.belsarel.wpnbasic.util;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Application folders (user.home pointed at a temporary folder) and the local settings file. */
public class LocalFilesTest {

	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();

	@BeforeClass
	public static void pointUserHome() {
		System.setProperty("user.home", home.getRoot().getPath());
	}

	private static String under(String path) {
		// Turns a slash-separated relative path into an absolute one under the temporary home,
		// using the platform separator.
		return home.getRoot().getPath() + File.separator + path.replace('/', File.separatorChar);
	}

	@Test
	public void foldersAreMadeUnderTheUserHome() {
		WPNSpaces spaces = WPNSpaces.getINSTANCE();
		// The documents and working roots end with a separator; the folders below them do not.
		assertEquals(under("Documents/WoPANets/"), spaces.getDocumentsPath());
		assertEquals(under("tmp/WoPANets/"), spaces.getWorkingPath());
		assertEquals(under("Documents/WoPANets/out"), spaces.getOutPath());
		assertEquals(under("Documents/WoPANets/.work2"), spaces.getWorkPath2());
		assertEquals(under("Documents/WoPANets/prj"), spaces.getPrjPath());
		assertTrue(new File(spaces.getOutPath()).isDirectory());
		assertTrue(new File(spaces.getPrjPath()).isDirectory());
		// the log folder is named, not made
		assertFalse(new File(spaces.getLogPath()).exists());
	}

	@Test
	public void workFolderReplacesTheOldOnes() throws Exception {
		File old = new File(under("Documents/WoPANets/work"));
		old.mkdirs();
		new File(old, "left.tmp").createNewFile();
		// Asking for the work path creates it under the temporary root and removes the older
		// folder under documents, even though it still holds a file.
		assertEquals(under("tmp/WoPANets/work"), WPNSpaces.getINSTANCE().getWorkPath());
		assertTrue(new File(under("tmp/WoPANets/work")).isDirectory());
		assertFalse(old.exists());
	}

	@Test
	public void pluginsAreFoundAtAnyDepthWhateverTheirCase() throws Exception {
		File plugins = new File(WPNSpaces.getINSTANCE().getPluginsPath());
		new File(plugins, "sub").mkdirs();
		new File(plugins, "a.jar").createNewFile();
		new File(plugins, "sub/B.JAR").createNewFile();
		new File(plugins, "notes.txt").createNewFile();
		List<String> jars = WPNSpaces.getINSTANCE().getAllPlugins();
		// Only a.jar and sub/B.JAR match; notes.txt is left out.
		assertEquals(2, jars.size());
		assertTrue(WPNSpaces.findAnyFiles(under("missing"), "*.jar").isEmpty());
		// A missing folder or a null path gives an empty list.
		assertTrue(WPNSpaces.findAnyFiles(null, "*.jar").isEmpty());
	}

	@Test
	public void localSettingsAreKeptInTheirFile() {
		// A time-based key keeps this test apart from values stored by earlier runs.
		String key = "localfilestest." + System.nanoTime();
		assertEquals("def", VRPrefLocal.get(key, "def"));
		assertTrue(VRPrefLocal.get(key, true));
		VRPrefLocal.put(key, "C:/nets");
		VRPrefLocal.put(key + ".flag", false);
		assertEquals("C:/nets", VRPrefLocal.get(key, "def"));
		assertFalse(VRPrefLocal.get(key + ".flag", true));
		VRPrefLocal.put(key, (String) null);
		// Putting null leaves the stored value in place.
		assertEquals("C:/nets", VRPrefLocal.get(key, "def"));
	}
}
