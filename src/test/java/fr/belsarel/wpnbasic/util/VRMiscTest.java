/*
 * Pins VRMisc's helpers with fixed examples: text trimming and line-break conversion, sorting and
 * joining lists with the @@ separator, null-tolerant comparisons, titled sections of comparison
 * lines, appending to text files, and the process list printed to standard output. Files go to a
 * temporary folder made per test, and System.out is always restored after the capture.
 */
package fr.belsarel.wpnbasic.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Text and collection helpers, text files, process list. */
public class VRMiscTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textHelpers() {
		assertEquals("AC", VRMisc.getLCS("ABC", "AC"));
		assertEquals("", VRMisc.getLCS("xyz", "abc"));
		assertEquals("a b", VRMisc.trimRight("a b \t\r\n"));
		assertEquals("", VRMisc.trimRight(" \t"));
		// debut keeps n characters and adds an ellipsis only when it cut something.
		assertEquals("abc...", VRMisc.debut("abcdef", 3));
		assertEquals("abc", VRMisc.debut("abc", 3));
		// Both \n\r and \r\n count as one break.
		assertEquals("a<br/>b<br/>c", VRMisc.convertText2Line("a\n\rb\r\nc"));
		assertEquals("a\nb", VRMisc.convertLine2Text("a<br/>b"));
		assertEquals("ab", VRMisc.removeBreakLines("a\r\nb"));
		// Blank lines, even of spaces, are dropped; kept lines keep their indent and each ends
		// with a newline.
		assertEquals("  x\ny\n", VRMisc.compact("  x\n\n \ny"));
		assertEquals("gpu_gpu_z", VRMisc.replacePattern("cpu_cpu_z", "cpu", "gpu"));
		assertEquals("gpux", VRMisc.replacePattern("cpux", "cpu", "gpu"));
		TreeMap<String, String> names = new TreeMap<String, String>();
		names.put("hw1", "sw1");
		names.put("hw2", "sw2");
		// With a map, each key found in the text is replaced by its value.
		assertEquals("x_sw2", VRMisc.replacePattern("x_hw2", names));
	}

	@Test
	public void collectionHelpers() {
		List<String> l = new ArrayList<String>(Arrays.asList("b", null, "A", "c", null));
		// Nulls are removed in place and the same list is returned.
		assertSame(l, VRMisc.removeNulls(l));
		// Sorting ignores case, so A comes before b.
		assertEquals(Arrays.asList("A", "b", "c"), VRMisc.naturalSort(l));
		assertEquals(Arrays.asList("c", "b", "A"), VRMisc.inverseSort(l));
		// x and X count once in the case-blind set.
		assertEquals(2, VRMisc.naturalSet(Arrays.asList("x", "X", "y")).size());
		assertEquals("a,b", VRMisc.col2string(Arrays.asList("", "a", "b")));
		String joined = VRMisc.collection2string(Arrays.asList("n1", "n2"));
		assertEquals("n1@@n2", joined);
		assertEquals(Arrays.asList("n1", "n2"), VRMisc.string2liste(joined));
		// A trailing separator adds no empty element.
		assertEquals(Arrays.asList("a", "b"), VRMisc.string2liste("a@@b@@"));
		assertTrue(VRMisc.string2liste(null).isEmpty());
		assertEquals("a@@b", VRMisc.collection2stringSorted(new ArrayList<String>(Arrays.asList("b", "a", "b"))));
		assertEquals("a, b", VRMisc.collection2niceString(Arrays.asList(" a", "b ")));
		assertEquals("a,b", VRMisc.collection2niceStringNoSpace(Arrays.asList(" a", "b ")));
		// Duplicates are dropped, so asking for 2 of two equal items gives one.
		assertEquals(Arrays.asList("a"), VRMisc.getSome(Arrays.asList("a", "a"), 2));
		assertNull(VRMisc.getOne(new ArrayList<String>()));
		for (int i = 0; i < 50; i++) {
			int r = VRMisc.entre(3, 5);
			assertTrue(r >= 3 && r <= 5);
		}
	}

	@Test
	public void comparisons() {
		assertTrue(VRMisc.egal(null, null));
		assertFalse(VRMisc.egal(null, "a"));
		assertTrue(VRMisc.egal(100.0, 101.0, 0.01));
		assertFalse(VRMisc.egal(100.0, 102.0, 0.01));
		// The tolerance is relative: 1% of 100 covers 101, yet no fraction of 0 covers 1e-9.
		assertFalse(VRMisc.egal(0.0, 1e-9, 0.5));
		// null sorts after any string.
		assertEquals(1, VRMisc.compareTo(null, "a"));
		assertEquals(-1, VRMisc.compareTo("a", null));
		assertEquals(0, VRMisc.compareTo(null, null));
	}

	@Test
	public void compareTitlesSplitLinesIntoSections() {
		ArrayList<String> lines = new ArrayList<String>();
		lines.add("header");
		VRMisc.CompareAddTitle(lines, "Flows");
		lines.add("f1");
		lines.add("f2");
		VRMisc.CompareAddTitle(lines, "Nodes");
		assertEquals("Flows", VRMisc.CompareGetTitle(lines.get(1)));
		assertNull(VRMisc.CompareGetTitle("f1"));
		// Lines before the first title go under the empty key, and a title with no lines still
		// gets an empty list.
		TreeMap<String, ArrayList<String>> map = VRMisc.lines2map(lines);
		assertEquals(Arrays.asList("header"), map.get(""));
		assertEquals(Arrays.asList("f1", "f2"), map.get("Flows"));
		assertTrue(map.get("Nodes").isEmpty());
	}

	@Test
	public void textFiles() throws Exception {
		String file = new File(tmp.getRoot(), "log.txt").getPath();
		assertTrue(VRMisc.pushEnd(file, "first", true, true));
		VRMisc.pushEnd(file, "second", true, false);
		assertEquals("first\nsecond\n", VRMisc.getStringFromFile(file));
		VRMisc.str2file("new\r\ntext", file);
		// Writing turns \r\n into \n and ends the file with a newline.
		assertEquals("new\ntext\n", VRMisc.getStringFromFile(file));
		// a folder cannot be written: the flag comes back cleared
		assertFalse(VRMisc.pushEnd(tmp.getRoot().getPath(), "x", true, true));
		// A null file name still returns true.
		assertTrue(VRMisc.pushEnd(null, "x", true, true));
		assertEquals("", VRMisc.getStringFromFile(new File(tmp.getRoot(), "missing").getPath()));
	}

	@Test
	public void processListNamesTheRunningProcesses() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			VRMisc.listProcesses();
		} finally {
			System.setOut(out);
		}
		String pid = String.valueOf(ProcessHandle.current().pid());
		// Some line must start with java and end with this JVM's process id.
		assertTrue(buffer.toString().lines().anyMatch(l -> l.startsWith("java") && l.endsWith(" " + pid)));
	}
}
