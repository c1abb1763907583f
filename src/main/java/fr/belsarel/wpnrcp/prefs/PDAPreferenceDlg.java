/*
 * Opens the workbench preference dialog with the page whose id is "WoPANets.globalPref" selected,
 * when this handler's command runs. The dialog's parent is the shell of the active window taken
 * from the execution event.
 */
package fr.belsarel.wpnrcp.prefs;

import fr.belsarel.wpnbasic.util.BasicHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A handler to send a command to invoke the preference dialog.<br/>
 */
public class PDAPreferenceDlg extends BasicHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The checked variant throws ExecutionException itself when no window is active, so the
		// null test below only covers a window without a shell.
		IWorkbenchWindow activeWorkbenchWindow = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		Shell shell = activeWorkbenchWindow.getShell();
		if (shell == null) {
			throw new ExecutionException("no shell for active workbench window");
		}
		// The two null arguments put no limit on which pages are listed and pass no data to the
		// selected page.
		PreferenceDialog dialog=PreferencesUtil.createPreferenceDialogOn(shell,"WoPANets.globalPref" , null,null);
		dialog.open();
		return null;
	} 

}
