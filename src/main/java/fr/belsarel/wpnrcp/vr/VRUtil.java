/*
 * Reads the running user's name from the user.name system property.
 */
package fr.belsarel.wpnrcp.vr;

/**
 * Facts about the running user.
 */
public class VRUtil {

	/**
	 * @return the name of the user running the program
	 */
	public static String getUserName() {
		return System.getProperty("user.name");
	}
}
