/*
 * Opens VRMessageDialog boxes over a visible parent shell and checks what they return, which shell
 * owns them, and how long they live. Blocking calls are answered by presses scheduled just before
 * them, and every shell is disposed after each test so no box carries over.
 */
package fr.belsarel.wpnbasic.util;

import static org.junit.Assert.*;

import fr.belsarel.wpnrcp.prefs.PreferencePageGlobal;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The dialogs and where they are placed. */
public class VRMessageDialogTest {

	private Shell parent;

	@Before
	public void openParent() {
		parent = new Shell(Swt.display());
		parent.open();
	}

	@After
	public void closeAll() {
		for (Shell s : Swt.display().getShells()) s.dispose();
	}

	@Test
	public void blockingDialogsReturnWhatTheUserChose() {
		Swt.pressLater("Save?", IDialogConstants.NO_LABEL);
		// Answering No makes the call return 1.
		assertEquals(1, VRMessageDialog.openQuestionYNC(parent, "Save?", "Save the network?"));

		Swt.pressLater("Tip", "Not again", "Close");
		// Not again is ticked before Close, so the call returns true; with Close alone it returns
		// false.
		assertTrue(VRMessageDialog.openModalCheckInformation(parent, "Tip", "Routes are recomputed.", "Not again"));
		Swt.pressLater("Tip", "Close");
		assertFalse(VRMessageDialog.openModalCheckInformation(parent, "Tip", "Routes are recomputed.", "Not again"));

		final Image[] shown = new Image[1];
		// A timer of its own is needed here to read the shown image before pressing Close.
		Swt.display().timerExec(200, () -> {
			Shell about = Swt.shell("About");
			shown[0] = Swt.imageLabel(about).getImage();
			Swt.press(Swt.button(about, "Close"));
		});
		VRMessageDialog.openModalImageInformation(parent, "About", "Version 1", "lamp.png");
		// The dialog shows the very image Icone caches for that file name.
		assertSame(Icone.getImage("lamp.png"), shown[0]);
	}

	@Test
	public void informationDialogsReturnAtOnce() {
		// A warning box returns true at once, and its shell is a child of parent.
		assertTrue(VRMessageDialog.open(MessageDialog.WARNING, parent, "Warn", "Disk almost full"));
		assertSame(parent, Swt.shell("Warn").getParent());

		// the half-modeless box hangs on a top-level shell of its own, not on parent
		VRMessageDialog.openHalfModelessInformation(parent, "Info", "Saved");
		Shell owner = (Shell) Swt.shell("Info").getParent();
		assertNotSame(parent, owner);
		assertNull(owner.getParent());

		VRMessageDialog.openModelessInformation(parent, "Note", "Done", true);
		Shell note = Swt.shell("Note");
		// The modeless note stays visible after the call returns, and its Close button disposes
		// it.
		assertTrue(note.isVisible());
		Swt.press(Swt.button(note, "Close"));
		assertTrue(note.isDisposed());
	}

	@Test
	public void helpIsShownOnlyWhileTheUserWantsIt() {
		PreferencePageGlobal.setProposeHelp(false);
		VRMessageDialog.openModelessHelp(parent, null, "Hint", "Drag a node", 60);
		// With help proposals off, no box opens at all.
		assertNull(Swt.shell("Hint"));

		PreferencePageGlobal.setProposeHelp(true);
		VRMessageDialog.openModelessHelp(parent, null, "Hint", "Drag a node", 60);
		Shell first = Swt.shell("Hint");
		assertSame(Icone.getImage("lamp.png"), Swt.imageLabel(first).getImage());
		// a newer help box replaces the older one
		VRMessageDialog.openModelessHelp(parent, null, "Hint", "Drag a link", 1);
		assertTrue(first.isDisposed());
		Shell second = Swt.shell("Hint");
		Swt.press(Swt.button(second, "Don't propose this kind of tips yet."));
		// The box's own button turns the proposals off.
		assertFalse(PreferencePageGlobal.getProposeHelp());
		// it closes itself once its duration has passed
		Swt.spin(1500);
		assertTrue(second.isDisposed());
	}

	@Test
	public void centerAndTopRightUseThePrimaryMonitor() {
		Rectangle screen = Swt.display().getPrimaryMonitor().getBounds();
		Shell dialog = new Shell(parent);
		dialog.setSize(400, 300);
		VRMisc.center(dialog);
		Point p = dialog.getLocation();
		// A tolerance of 1 allows for halving odd sizes.
		assertEquals(screen.x + screen.width / 2, p.x + 200, 1);
		assertEquals(screen.y + screen.height / 2, p.y + 150, 1);
		VRMisc.topRight(dialog);
		Point q = dialog.getLocation();
		// topRight moves the box right and up while keeping it within the primary screen.
		assertTrue(q.x > p.x && q.x + 400 <= screen.x + screen.width);
		assertTrue(q.y < p.y && q.y >= screen.y);
	}
}
