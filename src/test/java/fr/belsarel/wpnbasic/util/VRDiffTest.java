/*
 * Tests VRDiff on pairs of line lists: each difference becomes a VRDelta carrying the target name,
 * printed as its type and position then the lines. A delete and a re-insert of the same line merge
 * into one MOVE, and exact mode compares lines at equal indexes.
 */
package fr.belsarel.wpnbasic.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The diff of two line lists and its deltas. */
public class VRDiffTest {

	private static List<VRDelta> diff(List<String> a, List<String> b, boolean exact) {
		// Builds the diff and asks for its deltas under the target name target.
		return new VRDiff(a, b).getDeltas("target", exact);
	}

	@Test
	public void changesInsertsAndDeletesAreFound() {
		List<VRDelta> d = diff(Arrays.asList("a", "b", "c"), Arrays.asList("a", "x", "c", "d"), false);
		assertEquals("[CHANGE(1) b => x, INSERT(3) d]", d.toString());
		assertEquals("target", d.get(0).getTarget());
		// A delete is reported at its original position 1.
		assertEquals("[DELETE(1) b]", diff(Arrays.asList("a", "b", "c"), Arrays.asList("a", "c"), false).toString());
		assertTrue(diff(Arrays.asList("a"), Arrays.asList("a"), false).isEmpty());
	}

	@Test
	public void aDeleteAndAnInsertOfTheSameLinesMakeOneMove() {
		List<VRDelta> d = diff(Arrays.asList("a", "b", "c"), Arrays.asList("b", "c", "a"), false);
		assertEquals(1, d.size());
		assertEquals(ETypeChange.MOVE, d.get(0).getType());
		// a leaves position 0 and comes back at 2, so one MOVE replaces a delete and an insert.
		assertEquals("MOVE(0->2) a", d.get(0).toString());
	}

	@Test
	public void exactModeComparesIndexByIndex() {
		List<VRDelta> d = diff(Arrays.asList("a", "b", "c"), Arrays.asList("b", "b", "d"), true);
		assertEquals("[CHANGE(0) a => b, CHANGE(2) c => d]", d.toString());
		// In exact mode a line only in the longer original gives no delta.
		assertTrue(diff(Arrays.asList("a", "b"), Arrays.asList("a"), true).isEmpty());
	}

	@Test
	public void chunksByTypeComeFromTheRevisedList() {
		VRDiff diff = new VRDiff(Arrays.asList("a", "b", "c"), Arrays.asList("x", "b", "c", "d"));
		assertEquals(Arrays.asList("x"), diff.getChangesFromOriginal().get(0).getLines());
		assertEquals(3, diff.getInsertsFromOriginal().get(0).getPosition());
		assertTrue(diff.getDeletesFromOriginal().isEmpty());
		// a delete gives the empty revised chunk
		assertTrue(new VRDiff(Arrays.asList("a", "b"), Arrays.asList("b")).getDeletesFromOriginal().get(0).getLines().isEmpty());
	}

	@Test
	public void deltaTextsShareTheKeyOnce() {
		VRDelta d = new VRDelta(ETypeChange.CHANGE, 3, 4, Arrays.asList("Delay: 10"), Arrays.asList("Delay: 12"), null);
		assertEquals("Delay: 10 => 12", d.getContents());
		// The key before the colon, shared by both sides, prints once.
		assertEquals("Delay: 10 => 12", d.toStringShort());
		d.setNumber(true);
		// With numbering on, the position prints as original->revised.
		assertEquals("3->4: Delay: 10 => 12", d.toStringShort());
		VRDelta many = new VRDelta(ETypeChange.INSERT, 0, 5, new ArrayList<String>(), Arrays.asList("a", "b"), null);
		assertEquals("INSERT(5) [a, b]", many.toString());
		many.setNumber(true);
		assertEquals("5: [a, b]", many.toStringShort());
	}
}
