/*
 * Checks SWT helpers on a live display. Each test runs inside a freshly opened shell, builds the
 * widget under test and asserts what it shows or reports. The tree case fires paint events by hand
 * to watch the colour listener react.
 */
package fr.belsarel.wpnbasic.util;

import static org.junit.Assert.*;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Progress dialog, table combo editor, screen scale and tree colours. */
public class WidgetsTest {

	private Shell shell;

	@Before
	public void openShell() {
		shell = new Shell(Swt.display());
		shell.open();
	}

	@After
	public void closeAll() {
		// Disposes every shell of the display, not only the test's own, so dialogs the helpers
		// opened are closed too.
		for (Shell s : Swt.display().getShells()) s.dispose();
	}

	/**
	 * Looks only at direct children of the shell and needs an exact text match, so a nested label
	 * is not found.
	 */
	private static boolean shows(Shell s, String text) {
		for (Control c : s.getChildren())
			if (c instanceof Label && text.equals(((Label) c).getText())) return true;
		return false;
	}

	@Test
	public void progressOpensAtOnceAndShowsTheCurrentStep() {
		VRProgressSimple progress = new VRProgressSimple(shell, "Copying", 3);
		// The dialog must already be visible right after construction, before any step is
		// reported.
		assertTrue(progress.getShell().isVisible());
		progress.w("file 1");
		progress.w(2, "file 3");
		assertTrue(shows(progress.getShell(), "file 3"));
		progress.close();
	}

	@Test
	public void comboEditorIsAtLeastItsSizeWide() {
		TinyComboBoxCellEditor editor = new TinyComboBoxCellEditor(new Table(shell, SWT.NONE), 120, new String[] { "A", "B" });
		assertEquals(120, editor.getLayoutData().minimumWidth);
		assertArrayEquals(new String[] { "A", "B" }, editor.getItems());
	}

	@Test
	public void scaleFollowsTheMeasuredReferenceText() {
		// Before initScreenFactor the factor is unset, so scaled values come out as 0.
		assertEquals(0, VRMisc.xScale(100));
		VRMisc.initScreenFactor(shell);
		GC gc = new GC(shell);
		int width = gc.stringExtent("abc def ghij, AB CDE FGHI J; 0123 456789 +-=/*?!").x;
		gc.dispose();
		// The reference text counts as 251 units, so its measured pixel width must match within 3
		// pixels. The next line checks that scaling stays linear within rounding.
		assertEquals(width, VRMisc.xScale(251), 3);
		assertEquals(2 * VRMisc.xScale(100), VRMisc.xScale(200), 1);
		assertTrue(VRMisc.yScale(100) > 0);
	}

	@Test
	public void treeItemsKeepTheirProviderColour() {
		Tree tree = new Tree(shell, SWT.NONE);
		final Color red = Swt.display().getSystemColor(SWT.COLOR_RED);
		VRMisc.preserveColorWhenSelected(tree, new IColorProvider() {
			public Color getForeground(Object element) {
				return "alarm".equals(element) ? red : null;
			}
			public Color getBackground(Object element) {
				return null;
			}
		});
		TreeItem alarm = new TreeItem(tree, SWT.NONE);
		alarm.setText("alarm");
		// The item data is the element handed to the colour provider, so only this item gets red.
		alarm.setData("alarm");
		TreeItem plain = new TreeItem(tree, SWT.NONE);
		plain.setText("plain");
		plain.setData("plain");
		GC gc = new GC(tree);
		Event e = new Event();
		e.item = alarm;
		e.gc = gc;
		// The paint listener is called directly with a hand-built event. An item whose provider
		// returns a colour gets that foreground on the GC and doit cleared, while an item with no
		// colour keeps doit true.
		tree.notifyListeners(SWT.PaintItem, e);
		assertFalse(e.doit);
		assertEquals(red, gc.getForeground());
		e = new Event();
		e.item = plain;
		e.gc = gc;
		tree.notifyListeners(SWT.PaintItem, e);
		assertTrue(e.doit);
		gc.dispose();
	}
}
