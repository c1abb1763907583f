package fr.belsarel.wpnrcp.prefs;

import fr.belsarel.wpnbasic.util.Activator;

import java.util.ArrayList;
import java.util.TreeMap;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Defines a basic preference page to be able to set/get values of preferences.<br/>
 * All implemented classes must subclass this class to have automatic reset features.<br/>
 */
public abstract class BasicPreferencePage extends FieldEditorPreferencePage  implements IWorkbenchPreferencePage {

	/**
	 * Every page built is registered here and stays until clearManualPreferences.
	 * initOutsideWorkbench and manual-mode getAll read this list.
	 */
	private static ArrayList<BasicPreferencePage> all=new ArrayList<BasicPreferencePage>();

	public BasicPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(getStore());
		all.add(this);
	}

	private static boolean manualPreferenceManagement=false;

	/**
	 * Empties the registry and switches getAll and displayAll from workbench nodes to pages built
	 * after this call.
	 */
	public static void clearManualPreferences() {
		all.clear();
		manualPreferenceManagement=true;
	}

	/**
	 * resetToDefault is left as it is, false unless resetAll changed it, so reset here only
	 * registers defaults.
	 */
	public static void initOutsideWorkbench() {
		for(BasicPreferencePage pp : all) pp.reset();
	}
	/**
	 * This variable is used to reset to default the preferences
	 */
	private static boolean resetToDefault=false;

	/**
	 * Sets the specified preference.
	 * This function must be protected so that only sub-classes are able to set preferences.
	 * @param name the name of the preference parameter
	 * @param value the value of the preference parameter
	 */
	protected void setValue(String name, String value) {
		IPreferenceStore store=getStore();

		// In reset mode the stored value is dropped so the default applies. Otherwise only the
		// default is set, and a value the user chose is kept.
		if(resetToDefault) store.setToDefault(name);
		else store.setDefault(name, value);
	}

	/**
	 * Sets the specified preference.
	 * This function must be protected so that only sub-classes are able to set preferences.
	 * @param name the name of the preference parameter
	 * @param value the value of the preference parameter
	 */
	protected void setValue(String name, int value) {
		IPreferenceStore store=getStore();

		if(resetToDefault) store.setToDefault(name);
		else store.setDefault(name, value);
	}

	/**
	 * Sets the specified preference.
	 * This function must be protected so that only sub-classes are able to set preferences.
	 * @param name the name of the preference parameter
	 * @param value the value of the preference parameter
	 */
	protected void setValue(String name, boolean value) {
		IPreferenceStore store=getStore();

		if(resetToDefault) store.setToDefault(name);
		else store.setDefault(name, value);
	}

	/**
	 * Sets the specified preference.
	 * This function must be protected so that only sub-classes are able to set preferences.
	 * @param name the name of the preference parameter
	 * @param value the value of the preference parameter
	 */
	protected void setValue(String name, RGB value) {
		IPreferenceStore store=getStore();

		if(resetToDefault) store.setToDefault(name);
		else PreferenceConverter.setDefault(store, name, value);
	}

	/**
	 * This function tells to all sub-classes to reset themselves to default or keep their own settings.
	 * @param toDefault if true, all preferences will be overwritten internally by their defaults. Elsewhere, preferences remain unchanged
	 */
	public static void resetAll(boolean toDefault) {
		// The flag stays set after this returns, so later setValue calls keep this mode.
		resetToDefault=toDefault;
		for(IPreferenceNode node : PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes()) {
			// Only root nodes whose id starts with "WoPANets", and their direct children, are
			// reset. Pages never opened are created first so their reset still runs.
			if(node.getId().startsWith("WoPANets")) {
				if(node.getPage()==null) node.createPage();
				if(node.getPage() instanceof BasicPreferencePage) {
					BasicPreferencePage pref=(BasicPreferencePage) node.getPage();
					pref.reset();
					for(IPreferenceNode node2 : node.getSubNodes()) {
						if(node2.getPage()==null) node2.createPage();
						if(node2.getPage() instanceof BasicPreferencePage) {
							BasicPreferencePage pref2=(BasicPreferencePage) node2.getPage();
							pref2.reset();
						}
					}
				}
			}
		}
	}

	/**
	 * This function must be implemented in each sub-classes and must reset preference to default (default or internally defined).
	 */
	protected abstract void reset();

	private static IPreferenceStore localStore = null;

	public static IPreferenceStore getStore() {
		// Without a running plugin, all pages share one in-memory PreferenceStore.
		if (Activator.getDefault()==null) {
			if (localStore == null)
				localStore =new PreferenceStore();
			System.out.print("Local store used");
			return localStore;
		}
		else
			return Activator.getDefault().getPreferenceStore();
	}

	public void init(IWorkbench workbench) {
	}

	public static void displayAll() {
		// Workbench mode lists nodes whose id starts with "WoPANets", the prefix resetAll uses.
		if(manualPreferenceManagement) {
			TreeMap<String, String> pf=getAll();
			for(String k : pf.keySet()) {
				System.out.println(k+"="+pf.get(k));
			}
		}
		else for(IPreferenceNode node : PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes()) {
			if(node.getId().startsWith("WoPANets")) {
				if(node.getPage()==null) node.createPage();
				if(node.getPage() instanceof BasicPreferencePage) {
					BasicPreferencePage pref=(BasicPreferencePage) node.getPage();
					displayPref(pref.getPreferenceStore());
				}
			}
		}
	}

	private static void displayPref(IPreferenceStore store) {
		if(store instanceof ScopedPreferenceStore) {
			for(IEclipsePreferences node : ((ScopedPreferenceStore) store).getPreferenceNodes(true)) {
				try {
					for(String k : node.keys()) {
						System.out.println(k+"="+node.get(k, ""));
					}
				} catch (BackingStoreException e) {
					e.printStackTrace();
				}
			}	
		}
	}

	public static TreeMap<String, String> getAll() {
		TreeMap<String, String> res=new TreeMap<String, String>();
		if(manualPreferenceManagement) {
			// TreeMap keeps keys sorted. A key already found keeps its value; a later store does not overwrite it.
			for(BasicPreferencePage pp : all) getAll(pp.getPreferenceStore(),res);
		} 
		else try {
			for(IPreferenceNode node : PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes()) {
				if(node.getId().startsWith("WoPANets")) {
					if(node.getPage()==null) node.createPage();
					if(node.getPage() instanceof BasicPreferencePage) {
						BasicPreferencePage pref=(BasicPreferencePage) node.getPage();
						getAll(pref.getPreferenceStore(),res);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while walking the workbench is printed, and the keys collected so far
			// are returned.
			System.err.println(e);
		}
		return res;
	}

	private static void getAll(IPreferenceStore store,TreeMap<String, String> res) {
		// Only ScopedPreferenceStore content is read, so the local PreferenceStore contributes
		// nothing and the result is empty outside the workbench.
		if(store instanceof ScopedPreferenceStore) {
			for(IEclipsePreferences node : ((ScopedPreferenceStore) store).getPreferenceNodes(true)) {
				try {
					for(String k : node.keys()) {
						res.putIfAbsent(k, node.get(k, ""));
					}
				} catch (BackingStoreException e) {}
			}	
		}
	}

}
