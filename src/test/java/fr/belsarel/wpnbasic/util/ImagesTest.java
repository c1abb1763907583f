/*
 * Checks image helpers on images built in memory: size and data from an Image or a descriptor,
 * scaling into a box while keeping proportions, and Icone's cache.
 */
package fr.belsarel.wpnbasic.util;

import static org.junit.Assert.*;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.junit.Test;

/** Image sizes and data, scaling, the bundle's icons. */
public class ImagesTest {

	private static ImageData data(int width, int height) {
		// 24-bit direct colour with red, green and blue masks in the low, middle and high bytes.
		return new ImageData(width, height, 24, new PaletteData(0xFF, 0xFF00, 0xFF0000));
	}

	@Test
	public void sizeAndDataOfAnImage() {
		Image image = new Image(Swt.display(), 40, 25);
		assertEquals(new Point(40, 25), VRConvert.getImageSize(image));
		ImageData d = VRConvert.getImgData(image);
		assertEquals(40, d.width);
		assertEquals(25, d.height);
		assertEquals(40, VRConvert.getImgData(ImageDescriptor.createFromImage(image)).width);
		image.dispose();
	}

	@Test
	public void scaleKeepsTheAspectRatioInsideTheBox() {
		ImageDescriptor wide = ImageDescriptor.createFromImageData(data(200, 100));
		ImageData small = VRMisc.scaleImage("imagestest-wide.png", wide, 50, 50).getImageData(100);
		assertEquals(50, small.width);
		// 200x100 into 50x50: the width limits the factor to 1/4, giving 50x25.
		assertEquals(25, small.height);
		// smaller images are enlarged
		ImageData big = VRMisc.scaleImage("imagestest-tall.png", ImageDescriptor.createFromImageData(data(10, 20)), 60, 60)
				.getImageData(100);
		assertEquals(30, big.width);
		// 10x20 into 60x60: the height limits the factor to 3, giving 30x60.
		assertEquals(60, big.height);
		assertNull(VRMisc.scaleImage("none.png", null, 50, 50));
	}

	@Test
	public void iconsComeFromTheBundleOncePerName() {
		Image lamp = Icone.getImage("lamp.png");
		assertNotNull(lamp);
		assertSame(lamp, Icone.getImage("lamp.png"));
		for (ETypeChange t : ETypeChange.values())
			assertNotNull(t.getImage(), Icone.getImage(t.getImage()));
		assertNull(Icone.getImage("no-such-icon.png"));
	}
}
