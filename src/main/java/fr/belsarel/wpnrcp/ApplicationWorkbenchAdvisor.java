/*
 * Opens the first window on the empty perspective and, once startup has finished, registers the
 * preference defaults.
 */
package fr.belsarel.wpnrcp;

import fr.belsarel.wpnrcp.prefs.BasicPreferencePage;

import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Opens the workbench on the empty perspective and registers the preference defaults.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	@Override
	public void postStartup() {
		// false: preferences remain unchanged, only their defaults are set.
		BasicPreferencePage.resetAll(false);
	}
}
