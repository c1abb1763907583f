/*
 * Pins VRConvert's conversions with fixed examples: bad or overflowing text parses to zero,
 * "Infinity" maps to each type's maximum, hexadecimal output is padded or cut to a width,
 * durations pick their unit, and rounding up follows the decimal.delay preference.
 */
package fr.belsarel.wpnbasic.util;

import static org.junit.Assert.*;

import fr.belsarel.wpnrcp.prefs.PreferencePageGlobal;

import org.junit.Test;

/** Conversions. */
public class VRConvertTest {

	@Test
	public void numbersFromText() {
		assertEquals(42, VRConvert.atoi("42"));
		assertEquals(Integer.MAX_VALUE, VRConvert.atoi("Infinity"));
		// 2147483648 is one past Integer.MAX_VALUE, so the parse fails and gives 0 rather than
		// wrapping.
		assertEquals(0, VRConvert.atoi("2147483648"));
		assertEquals(0, VRConvert.atoi("x"));
		assertEquals(Long.MAX_VALUE, VRConvert.atol("Infinity"));
		assertEquals(3000000000L, VRConvert.atol("3000000000"));
		assertEquals(2.5, VRConvert.atof("2,5"), 0);
		assertEquals(Double.MAX_VALUE, VRConvert.atof("Infinity"), 0);
		assertEquals(0.0, VRConvert.atof(null), 0);
		assertEquals(0.0, VRConvert.atof("abc"), 0);
		assertEquals(3, VRConvert.atofl("2.5"));
		// Halves round toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
		assertEquals(-2, VRConvert.atofl("-2.5"));
		assertEquals(255, VRConvert.htoi("FF"));
		// 0x80000000 does not fit a signed int, so the result is 0.
		assertEquals(0, VRConvert.htoi("80000000"));
		assertTrue(VRConvert.isImmediateValue("(3.5)"));
		assertFalse(VRConvert.isImmediateValue("x+1"));
		assertEquals("x", VRConvert.simplifiePar(" ( (x) ) "));
	}

	@Test
	public void numbersToText() {
		assertEquals("00FFh", VRConvert.dToHexa("255", "0", "1", 4));
		// 74565 is 0x12345; with width 4 only the last four digits are kept.
		assertEquals("2345h", VRConvert.dToHexa("74565", "0", "1", 4));
		assertEquals("5h", VRConvert.dToHexa("10.3", "0", "2", 0));
		assertEquals("00h", VRConvert.dToHexa("1", "0", "0", 2));
		assertEquals("Infinite", VRConvert.real2String(Double.MAX_VALUE));
		assertEquals("3", VRConvert.toNumber(3.0));
		assertEquals("2.5", VRConvert.toNumber(2.5));
		assertEquals("m1p5", VRConvert.mpValueOf("-1.5"));
		// alignTo rounds up to a multiple of the step: 10 becomes 12, and 8 stays 8.
		assertEquals(12, VRConvert.alignTo(10, 4));
		assertEquals(8, VRConvert.alignTo(8, 4));
		assertEquals("Hello", VRConvert.camelize("hELLO"));
		// Non-ASCII and control characters become hexadecimal entities: é as 00E9 and the newline
		// as A.
		assertEquals("a&#x00E9;&#xA;", VRConvert.unicodeToEntities("a\u00e9\n"));
	}

	@Test
	public void booleansAndPatterns() {
		assertEquals("Yes", VRConvert.btoYESNO(true));
		assertTrue(VRConvert.bfromYESNO("yes"));
		assertFalse(VRConvert.bfromTrueFalse("no"));
		assertEquals(-1, VRConvert.compareBoolean(true, false));
		assertEquals(1, VRConvert.compareBoolean(false, true));
		assertEquals(".*\\.txt", VRConvert.toPattern("*.txt"));
		assertTrue(VRConvert.matches("net(1).txt", "net(?).txt"));
		// The pattern must cover the whole text: ba contains a yet fails a*.
		assertFalse(VRConvert.matches("ba", "a*"));
		assertTrue(VRConvert.matches("anything", null));
	}

	@Test
	public void htmlEscapingIsUndoneForEveryString() {
		assertEquals("a &lt; b &amp;&quot;", VRConvert.escapeHTML("a < b &\""));
		for (String s : new String[] { "a &lt; b", "x < y && \"z\" > w", "&amp;", "&&gt;" })
			assertEquals(s, VRConvert.unescapeHTML(VRConvert.escapeHTML(s)));
		assertEquals("&lt;p&gt;", VRConvert.escapeHTMLAndRemoveBreaks(" <p>\n "));
		assertEquals("", VRConvert.escapeHTMLAndRemoveBreaks(null));
		assertEquals("x", VRConvert.unescape4html(VRConvert.escape4html("x")));
	}

	@Test
	public void coloursAndDurations() {
		assertEquals(255, VRConvert.COLOR_RED);
		assertEquals(16711680, VRConvert.COLOR_BLUE);
		assertArrayEquals(new int[] { 12, 34, 56 }, VRConvert.long2rgb(VRConvert.rgb2long(12, 34, 56)));
		assertEquals("2.3s", VRConvert.formatDuration(2.34f));
		assertEquals("45s", VRConvert.formatDuration(45));
		assertEquals("10mn", VRConvert.formatDuration(600));
		// 3600 s still prints as 60mn; hours show by 4440 s, and 230400 s prints as 2 days and 16
		// hours with j.
		assertEquals("60mn", VRConvert.formatDuration(3600));
		assertEquals("1h 14mn", VRConvert.formatDuration(4440));
		assertEquals("2j 16h", VRConvert.formatDuration(230400));
	}

	@Test
	public void roundingUpFollowsTheDecimalsPreference() {
		PreferencePageGlobal.setInt("decimal.delay", 2);
		assertEquals(1.24, VRConvert.ceil(1.231), 1e-9);
		assertEquals("1.24", VRConvert.sCeil(1.231));
		PreferencePageGlobal.setInt("decimal.delay", 0);
		assertEquals("2", VRConvert.sCeil(1.2));
		// A negative decimal count leaves the value unrounded, while zero rounds up to a whole
		// number.
		PreferencePageGlobal.setInt("decimal.delay", -1);
		assertEquals(1.231, VRConvert.ceil(1.231), 0);
		assertEquals(3.0, VRConvert.round(2.5), 0);
	}
}
