/*
 * Helpers for tests that drive SWT windows: they find shells and widgets by their text, fake
 * clicks, answer a modal dialog by pressing its buttons from a display timer, and pump events for
 * a given time.
 */
package fr.belsarel.wpnbasic.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** Test helpers for code that opens SWT windows: the display, and pressing a dialog's buttons. */
public class Swt {

	public static Display display() {
		return Display.getDefault();
	}

	/** The open shell titled title, or null. */
	public static Shell shell(String title) {
		for (Shell s : display().getShells())
			if (!s.isDisposed() && title.equals(s.getText())) return s;
		return null;
	}

	/** The first button of the given text under parent, or null. */
	public static Button button(Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			// Depth-first: a match inside an earlier child wins over later siblings.
			if (c instanceof Button && text.equals(((Button) c).getText())) return (Button) c;
			if (c instanceof Composite) {
				Button b = button((Composite) c, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** The first label under parent that shows an image, or null. */
	public static Label imageLabel(Composite parent) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Label && ((Label) c).getImage() != null) return (Label) c;
			if (c instanceof Composite) {
				Label l = imageLabel((Composite) c);
				if (l != null) return l;
			}
		}
		return null;
	}

	/** Selects the button as a click would. */
	public static void press(Button b) {
		// A check box flips first, as a real click does, so listeners see the new state.
		if ((b.getStyle() & SWT.CHECK) != 0) b.setSelection(!b.getSelection());
		b.notifyListeners(SWT.Selection, new Event());
	}

	/** Once the dialog titled title shows, presses its buttons in order (a blocking call waits for it). */
	public static void pressLater(String title, String... texts) {
		// Timers run on the UI thread even while a modal dialog's own loop spins, so the presses
		// land inside the blocking call; until the shell appears the task re-arms itself every 100
		// ms.
		display().timerExec(100, new Runnable() {
			public void run() {
				Shell s = shell(title);
				if (s == null) {
					display().timerExec(100, this);
					return;
				}
				for (String t : texts) press(button(s, t));
			}
		});
	}

	/** Runs the event loop for ms milliseconds. */
	public static void spin(int ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// Events are handled back to back; the 10 ms sleep only happens when none is pending.
			if (display().readAndDispatch()) continue;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}
}
