/*
 * Declares the id of the first window's perspective; its layout adds nothing, so the page starts
 * empty.
 */
package fr.belsarel.wpnrcp;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The initial perspective, empty: views are opened by the plug-ins that use this one.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "fr.belsarel.wpnrcp.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
	}
}
