package fr.belsarel.wpnbasic.util;

import java.util.Date;
import java.util.TreeMap;

import org.osgi.framework.Bundle;

/**
 * Travaille sur les bundle PDA
 *
 */
public class VRBundle {
	
	/**
	 * @return all bundles, by symbolic name
	 */
	public static TreeMap<String, Bundle> getPDABundles() {
		TreeMap<String, Bundle> bundles = new TreeMap<String, Bundle>();
		// Collects every bundle in the framework that has a symbolic name, since the map holds no
		// null key. When two bundles share a symbolic name, the one later in getBundles replaces
		// the earlier.
		for (Bundle bundle : Activator.getDefault().getBundle().getBundleContext().getBundles()) {
			String name = bundle.getSymbolicName();
			if (name != null) bundles.put(name, bundle);
		}
		return bundles;
	}

	/**
	 * @param module Module name
	 * @return module version and last modification date, or null if the module is unknown
	 */
	public static String PDAgetBundleVersion(String module) {
		TreeMap<String, Bundle> bundles = getPDABundles();
		
		Bundle b = bundles.get(module);
		if (b == null)
			return null;
		
		String res = "";
		res+="Version: "+b.getVersion().toString();
		// getLastModified is in milliseconds since the epoch. Date.toString prints it in the
		// default time zone.
		Date d = new Date(b.getLastModified());
		res+="\nLast Modified: "+d.toString();
		return res;
	}

	/**
	 * Version simple
	 * @param module Module name 
	 * @return version
	 */
	public static String PDASimpleVersion(String module) {
		TreeMap<String, Bundle> bundles = getPDABundles();
		
		Bundle b = bundles.get(module);
		// An unknown module gives an empty string here, whereas PDAgetBundleVersion returns null.
		if (b == null)
			return "";
		
		return b.getVersion().toString();
	}
	
	/**
	 * Get bundle
	 * @param module Module name
	 * @return PDA bundle
	 */
	public static Bundle PDAgetBundle(String module) {
		TreeMap<String, Bundle> bundles = getPDABundles();
		
		return bundles.get(module);
	}
}
