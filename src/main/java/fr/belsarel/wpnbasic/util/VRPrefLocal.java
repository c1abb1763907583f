package fr.belsarel.wpnbasic.util;

import fr.belsarel.wpnrcp.vr.VRFile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Manage a local file for each user OS to store directly normal parameters.
 */
public class VRPrefLocal {

	private static final String PREF_LOCAL_NAME = "wpnLocal.xml";

	private static String getFilePref() {
		// Lives in the WPN temp folder, so each user OS account has its own file.
		return VRFile.getWPNTempFolder() + PREF_LOCAL_NAME;
	}

	// *******************************
	// Boolean type
	// *******************************

	// file dependent
	private static boolean toBoolean(String str) {
		// Anything other than "true", in any case, reads as false.
		if (str.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	// file dependent
	private static String fromBoolean(boolean b) {
		return b ? "true" : "false";
	}

	/**
	 * Get a value if known else return a default value
	 */
	public static boolean get(String key, boolean def) {
		// The default goes through as a string, so a missing key returns def unchanged.
		return toBoolean(get(key, fromBoolean(def)));
	}

	public static void put(String key, boolean b) {
		put(key, fromBoolean(b));
	}

	// *******************************
	// String type
	// *******************************

	/**
	 * Get a value if known or return a default value
	 */
	public static String get(String key, String def) {
		Properties prop = new Properties();
		String propertyFile = getFilePref();
		try {
			// Reads the whole file on every call. A missing or unreadable file gives def.
			prop.loadFromXML(new FileInputStream(propertyFile));
			// get the property value
			String res = prop.getProperty(key);
			if (res == null) {
				return def;
			} else {
				return res;
			}
		} catch (FileNotFoundException e) {
			return def;
		} catch (IOException e) {
			return def;
		}
	}

	/**
	 * Set a new value
	 */
	public static void put(String key, String value) {
		// Properties cannot hold null, so a null value is ignored.
		if (value == null) {
			return;
		}
		Properties prop = new Properties();
		String propertyFile = getFilePref();
		try {
			// Existing keys are loaded so that rewriting the file keeps them; a missing file
			// starts empty.
			prop.loadFromXML(new FileInputStream(propertyFile));
		} catch (FileNotFoundException e) {
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		try (FileOutputStream out = new FileOutputStream(propertyFile)) {
			prop.setProperty(key, value);
			prop.storeToXML(out, "PDA preference local file");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

}
