/*
 * Fills CompareBuilder reports in their fixed order, section then top-level title then optional
 * subtitles then delta sub-items, and checks the printed text, indented two spaces per level, and
 * the difference count. The cases pin how a section's numbering flag changes the count, how deep
 * subtitles may nest, and when end-of-section titles print.
 */
package fr.belsarel.wpnbasic.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The comparison report. */
public class CompareBuilderTest {

	private static VRDelta insert(String... lines) {
		return new VRDelta(ETypeChange.INSERT, 0, 1, new ArrayList<String>(), Arrays.asList(lines), null);
	}

	@Test
	public void reportOfTwoLineLists() {
		CompareBuilder report = new CompareBuilder("run 1 / run 2");
		report.appendSection("Flows", ECategoryInfo.FLOW, true);
		report.appendTopLevelTitle("flow f1", ECategoryInfo.FLOW);
		for (VRDelta d : new VRDiff(Arrays.asList("Delay: 10", "Jitter: 2", "Backlog: 5"),
				Arrays.asList("Delay: 12", "Jitter: 2", "Usage: 40")).getDeltas("f1", false))
			report.appendSubItem(d);
		// Jitter is equal in both lists and drops out; the other two lines give changes at
		// positions 0 and 2, hence a count of 2.
		assertEquals("Flows\n  flow f1\n    CHANGE(0) Delay: 10 => 12\n    CHANGE(2) Backlog: 5 => Usage: 40\n",
				report.toString());
		assertEquals(2, report.getDiffsNb());
		assertFalse(report.isEmpty());
		assertTrue(new CompareBuilder("none").isEmpty());
	}

	@Test
	public void withoutNumbersInsertsAndDeletesCountPerLine() {
		CompareBuilder report = new CompareBuilder("r");
		report.appendSection("Nodes", ECategoryInfo.STATION, false);
		report.appendTopLevelTitle("n1", ECategoryInfo.STATION);
		report.appendSubItem(insert("a", "b", "c"));
		report.appendSubItem(new VRDelta(ETypeChange.DELETE, 0, 0, Arrays.asList("d", "e"), new ArrayList<String>(), null));
		// Without numbering each inserted or deleted line counts alone: 3 inserted plus 2 deleted
		// give 5.
		assertEquals(5, report.getDiffsNb());

		report.appendSection("Results", ECategoryInfo.RESULTS, true);
		report.appendTopLevelTitle("n1", ECategoryInfo.RESULTS);
		VRDelta numbered = insert("a", "b", "c");
		report.appendSubItem(numbered);
		// With numbering the same three-line insert counts once, 5 becoming 6, and the delta now
		// prints its position.
		assertEquals(6, report.getDiffsNb());
		assertEquals("1: [a, b, c]", numbered.toStringShort());
	}

	@Test
	public void titlesNestTwoLevelsDeep() {
		CompareBuilder report = new CompareBuilder("r");
		report.appendSubTitle("ignored before any title");
		report.appendSection("Flows", ECategoryInfo.FLOW, true);
		report.appendTopLevelTitle("f1", ECategoryInfo.FLOW);
		report.closeSubTitle(); // a top-level title stays current
		report.appendSubTitle("path");
		report.appendSubItem(insert("hop"));
		report.appendSubTitle("deeper");
		// Items under a second-level subtitle neither print nor count.
		report.appendSubItem(insert("not shown"));
		report.closeSubTitle();
		report.closeSubTitle();
		report.appendSubItem(insert("top"));
		// Closing both subtitles sends items back to f1, where they print ahead of the path block;
		// only top and hop count.
		assertEquals("Flows\n  f1\n    INSERT(1) top\n  path\n    INSERT(1) hop\n", report.toString());
		assertEquals(2, report.getDiffsNb());
	}

	@Test
	public void endTitlesComeLastOnceFlushed() {
		CompareBuilder report = new CompareBuilder("r");
		report.appendSection("Edges", ECategoryInfo.EDGE, true);
		report.appendItemEndSection("e9", ECategoryInfo.EDGE);
		report.appendTopLevelTitle("e1", ECategoryInfo.EDGE);
		report.flushItemEndSection();
		// e9 was queued before e1 yet prints after it.
		assertEquals("Edges\n  e1\n  e9\n", report.toString());
		// a new section drops the end titles not flushed
		report.appendItemEndSection("lost", ECategoryInfo.EDGE);
		report.appendSection("Flows", ECategoryInfo.FLOW, true);
		report.flushItemEndSection();
		assertEquals("Edges\n  e1\n  e9\nFlows\n", report.toString());
	}

	@Test
	public void emptyValuesAreNotPushed() {
		ArrayList<String> list = new ArrayList<String>();
		CompareBuilder.pushIfNotEmpty("Delay", 0, list);
		CompareBuilder.pushIfNotEmpty("Jitter", 12, list);
		CompareBuilder.pushIfNotEmpty("Name", "", list);
		CompareBuilder.pushIfNotEmpty("Name", (String) null, list);
		CompareBuilder.pushIfNotEmpty("Note", "a\r\nb", list);
		// A zero number and an empty or null string are skipped; line breaks inside a value are
		// removed.
		assertEquals(Arrays.asList("Jitter: 12", "Note: ab"), list);
		VRMisc.pushIfNotEmpty("Id", "", list);
		VRMisc.pushIfNotEmpty("Id", "7", list);
		assertEquals("Id:7", list.get(2));
	}
}
