/*
 * Command handler that resets preferences through BasicPreferencePage.resetAll in reset mode, then
 * confirms it with a message box on the event's active shell.
 */
package fr.belsarel.wpnrcp.prefs;

import fr.belsarel.wpnbasic.util.BasicHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Resets all the preferences in WoPA ; for all subsystems
 *
 */
public class PreferencesReset extends BasicHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		BasicPreferencePage.resetAll(true);

		MessageBox dlg = new MessageBox(HandlerUtil.getActiveShell(event));
		dlg.setText("WoPANets");
		dlg.setMessage("Preferences have been reset");
		// open blocks until the user dismisses the box.
		dlg.open();

		// Command handlers must return null here.
		return null;
	}

}
