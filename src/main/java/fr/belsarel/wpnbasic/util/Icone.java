/*
 * Loads icons from the icons folder on the class path and caches each Image in a static map by
 * file name, so repeated calls return the same object.
 */
package fr.belsarel.wpnbasic.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Images of the icon files shipped in the bundle's icons/ folder.
 */
public class Icone {

	/** Images already made, by file name */
	private static HashMap<String, Image> images = new HashMap<String, Image>();

	/**
	 * The resource is read through the class loader, which sees the bundle root inside the
	 * framework and the class path elsewhere. Each image is made once per name.
	 * @param name icon file name, e.g. "lamp.png"
	 * @return the image, or null if the bundle has no such icon
	 */
	public static Image getImage(String name) {
		Image image = images.get(name);
		if (image != null) return image;
		InputStream in = Icone.class.getResourceAsStream("/icons/" + name);
		// A missing icon is not cached, so each later call looks it up again.
		if (in == null) return null;
		try {
			image = new Image(Display.getDefault(), in);
		} finally {
			// Closing runs even if building the image throws.
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		images.put(name, image);
		return image;
	}
}
