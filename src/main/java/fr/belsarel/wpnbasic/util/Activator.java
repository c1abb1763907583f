/*
 * Keeps a static handle to the running plug-in between the framework's start and stop calls, so
 * getDefault returns it only while the bundle is active.
 */
package fr.belsarel.wpnbasic.util;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.<br/>
 * getDefault() stays null when no framework runs, so callers fall back to their local store.
 */
public class Activator extends AbstractUIPlugin {

	/** The shared instance */
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Published only after the base class has started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance, or null outside the framework
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
