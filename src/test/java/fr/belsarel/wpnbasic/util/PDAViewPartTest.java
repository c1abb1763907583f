/*
 * Drives PDAViewPart's static view registry through two subclasses that count each hook the base
 * class calls. Each test starts from an empty registry, and createPartControl on the test shell
 * registers the view. The cases pin which views an update reaches, how creation is retried until
 * create succeeds, and how a global selection spreads.
 */
package fr.belsarel.wpnbasic.util;

import static org.junit.Assert.*;

import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The base view's registry, selections and update propagation, through subclasses as its callers write them. */
public class PDAViewPartTest {

	/** A view that counts the calls the base class makes. */
	static class ResultsView extends PDAViewPart {
		/**
		 * context is what getContext reports; createdAfter is the attempt on which create first
		 * succeeds, so 2 makes the first try fail.
		 */
		boolean context = true;
		int createTries, creates, updates, cleans, selections;
		int createdAfter = 1;

		ResultsView(int type) {
			super(type, 0);
		}

		protected boolean getContext() {
			return context;
		}

		protected boolean create() {
			createTries++;
			if (createTries < createdAfter) return false;
			creates++;
			return true;
		}

		protected void clean() {
			cleans++;
		}

		protected void update() {
			updates++;
		}

		protected void selectionChanged() {
			selections++;
		}
	}

	static class CompareView extends ResultsView {
		CompareView() {
			super(PDA_VIEW_COMPARE);
		}
	}

	private Shell shell;

	@Before
	public void emptyRegistry() {
		PDAViewPart.removeAllViews();
		shell = new Shell(Swt.display());
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	private ResultsView shown(ResultsView v) {
		v.createPartControl(shell);
		return v;
	}

	@Test
	public void updatesReachTheOtherViewsOfTheType() {
		ResultsView results = shown(new ResultsView(PDAViewPart.PDA_VIEW_RESULTS));
		ResultsView both = shown(new ResultsView(PDAViewPart.PDA_VIEW_RESULTS | PDAViewPart.PDA_VIEW_COMPARE));
		CompareView compare = (CompareView) shown(new CompareView());
		assertEquals(3, PDAViewPart.getAllViews().size());

		// The counts show one update from being shown; updateAll then reaches the two other views,
		// whatever their type bits, but skips results itself.
		PDAViewPart.updateAll(results);
		assertEquals(1, results.updates);
		assertEquals(2, both.updates);
		assertEquals(2, compare.updates);

		// any shared bit is enough for updateAllType
		PDAViewPart.updateAllType(null, PDAViewPart.PDA_VIEW_RESULTS | PDAViewPart.PDA_VIEW_COMPARE);
		assertEquals(2, results.updates);
		assertEquals(3, both.updates);
		assertEquals(3, compare.updates);
		// all bits are needed for updateAllInPage
		PDAViewPart.updateAllInPage(null, PDAViewPart.PDA_VIEW_RESULTS | PDAViewPart.PDA_VIEW_COMPARE, null);
		// Only both carries the two bits, so only it moves from 3 to 4.
		assertEquals(2, results.updates);
		assertEquals(4, both.updates);
		assertEquals(3, compare.updates);

		PDAViewPart.updateAllClass(null, "CompareView");
		assertEquals(4, compare.updates);
		// both stays at 4: the class name has to match, the shared type bit is not enough.
		assertEquals(4, both.updates);

		// exact class only
		assertSame(compare, PDAViewPart.getView(CompareView.class));
		assertSame(results, PDAViewPart.getView(ResultsView.class));
		PDAViewPart.remove(compare);
		assertNull(PDAViewPart.getView(CompareView.class));
	}

	@Test
	public void createIsRetriedUntilItSucceeds() {
		ResultsView v = new ResultsView(PDAViewPart.PDA_VIEW_DESIGN);
		v.createdAfter = 2;
		// Without context, showing the view makes no create attempt.
		v.context = false;
		shown(v);
		assertEquals(0, v.createTries);
		v.context = true;
		v.doUpdate();
		assertFalse(v.isCreated());
		// The first attempt fails, and update does not run while the view is uncreated.
		assertEquals(0, v.updates);
		v.doUpdate();
		v.doUpdate();
		assertTrue(v.isCreated());
		assertEquals(1, v.creates);
		// The second attempt succeeds and the third call only updates, so creates is 1 and updates
		// 2.
		assertEquals(2, v.updates);

		PDAViewPart.cleanAllForDisplay();
		assertEquals(1, v.cleans);
		// closing cleans and forgets the creation, so the next update creates again
		PDAViewPart.cleanAllForClose();
		assertEquals(2, v.cleans);
		assertFalse(v.isCreated());
		v.doUpdate();
		assertEquals(2, v.creates);
	}

	@Test
	public void selectionsAreSharedByAllViews() {
		ResultsView from = shown(new ResultsView(PDAViewPart.PDA_VIEW_RESULTS));
		ResultsView other = shown(new ResultsView(PDAViewPart.PDA_VIEW_PROPERTIES));
		PDAViewPart.setGlobalSelection(from, "flow f1");
		assertEquals("flow f1", PDAViewPart.getGlobalSelection());
		assertEquals("flow f1", from.getLocalSelection());
		assertEquals("flow f1", other.getLocalSelection());
		// The view that set the selection is not told of it; every other view gets one
		// selectionChanged call.
		assertEquals(0, from.selections);
		assertEquals(1, other.selections);

		other.setLocalSelection("node n2");
		PDAViewPart.clearAllSelection();
		assertNull(PDAViewPart.getGlobalSelection());
		assertNull(other.getLocalSelection());
		// Clearing selections also updates the views, taking other from 1 to 2.
		assertEquals(2, other.updates);
	}
}
