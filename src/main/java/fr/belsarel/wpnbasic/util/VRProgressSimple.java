/*
 * Opens a non-blocking progress dialog on construction and starts a task with the given title and
 * total; each w call advances the monitor and replaces the shown task name.
 */
package fr.belsarel.wpnbasic.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

public class VRProgressSimple extends ProgressMonitorDialog {

	private IProgressMonitor monitor;

	public VRProgressSimple(Shell parent, String title, int total) {
		super(parent);
		// Without this, open() would block until the dialog closes.
		setBlockOnOpen(false);
		open();
		monitor = getProgressMonitor();
		monitor.beginTask(title, total);
	}

	public void w(int amount, String subTitle) {
		monitor.worked(amount);
		monitor.setTaskName(subTitle);
	}

	public void w(String subTitle) {
		w(1, subTitle);
	}

}
