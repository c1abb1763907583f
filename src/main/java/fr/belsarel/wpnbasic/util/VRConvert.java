package fr.belsarel.wpnbasic.util;

import fr.belsarel.wpnrcp.prefs.PreferencePageGlobal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Locale;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Conversions utiles
 *
 *
 */
 public class VRConvert {

	/** Valeur infinie */
	public static final String INFINITE = "Infinite";
	public static final double INFINITE_VALUE = Double.MAX_VALUE;
	public static final String INFINITY_STRING = "Infinity";

	/**
	 * String yes
	 */
	private static final String YES = "Yes";

	/**
	 * String No
	 */
	private static final String NO = "No";

	/**
	 * Vraie
	 */
	private static final String TRUE = "True";

	/**
	 * Faux
	 */
	private static final String FALSE = "False";

	/**
	 * Convertir un entier donné sous forme de chaîne de caractères "s" en entier
	 *
	 * @param s Chaîne à convertir
	 * @return Valeur de la chaîne
	 */
	public static int atoi(String s) {
		int res;
		try {
			// s must not be null: equals is called before parsing, and the catch only handles
			// NumberFormatException.
			if (s.equals(INFINITY_STRING)) return Integer.MAX_VALUE;
			res = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			// Any unparsable or out-of-range text, such as "2147483648", yields 0, the same as a
			// real zero.
			res = 0;
		}
		return res;
	}

	/**
	 * Convertir un entier long donné sous forme de chaîne de caractères "s" en entier long
	 *
	 * @param s Chaîne à convertir
	 * @return Valeur de la chaîne
	 */
	public static long atol(String s) {
		long res;
		try {
			if (s.equals(INFINITY_STRING)) return Long.MAX_VALUE;
			res = Long.parseLong(s);
		} catch (NumberFormatException e) {
			res = 0;
		}
		return res;
	}

	/**
	 * Convertir un réel donné sous forme de chaîne de caractères "s" en réel
	 *
	 * @param s Chaîne à convertir
	 * @return Valeur de la chaîne
	 * @see atof, remplace "," par "."
	 */
	public static double atofx(String s) {
		if (s == null) return 0.0;
		return atof(s.replace(',', '.'));
	}

	/**
	 * Convertir un réel donné sous forme de chaîne de caractères "s" en réel
	 *
	 * @param s Chaîne à convertir
	 * @return Valeur de la chaîne
	 */
	public static double atof(String s) {
		if (s == null) return 0.0;
		// "Infinity" maps to Double.MAX_VALUE (INFINITE_VALUE), not to positive infinity;
		// real2String turns that value back into "Infinite".
		if (s.equals(VRConvert.INFINITY_STRING)) return Double.MAX_VALUE;
		// Au cas où...
		s = s.replace(',', '.');
		double res;
		try {
			res = Double.parseDouble(s);
		} catch (NumberFormatException e) {
			res = 0;
		}
		return res;
	}

	/**
	 * Convertir un réel donné sous forme de chaîne de caractères "s" en entier long
	 *
	 * @param s Chaîne à convertir
	 * @return Valeur de la chaîne
	 */
	public static long atofl(String s) {
		// Halves round up: "2.5" gives 3 and "-2.5" gives -2. "Infinity" gives Long.MAX_VALUE.
		return Math.round(atof(s));
	}

	/**
	 * Conversion hexa -> entier
	 *
	 * @param s Chaîne hexadécimale
	 * @return Valeur de la chaîne
	 */
	public static int htoi(String s) {
		if (s == null)
			return 0;
		int res;
		try {
			// No "0x" prefix or 'h' suffix is accepted. "FF" gives 255; "80000000" overflows int
			// and yields 0.
			res = Integer.parseInt(s, 16);
		} catch (NumberFormatException e) {
			res = 0;
		}
		return res;
	}

	/**
	 * Conversion d'un booléen
	 *
	 * @param b boolean à convertir
	 * @return Chaîne de caractères contenant la valeur
	 */
	public static String btoYESNO(boolean b) {
		if (b)
			return YES;
		return NO;
	}

	/**
	 * Conversion d'un booléen
	 *
	 * @param b boolean à convertir
	 * @return Chaîne de caractères contenant la valeur
	 */
	public static String btoTrueFalse(boolean b) {
		if (b)
			return TRUE;
		return FALSE;
	}

	/**
	 * Conversion d'un booléen à partir d'une chaîne
	 *
	 * @param b Chaîne à convertir
	 * @return Valeur booléenne
	 */
	public static boolean bfromYESNO(String b) {
		// b must not be null. The match ignores case, and any other text is false.
		return b.equalsIgnoreCase(YES);
	}

	/**
	 * Conversion d'un booléen à partir d'une chaîne
	 *
	 * @param b Chaîne à convertir
	 * @return Valeur booléenne
	 */
	public static boolean bfromTrueFalse(String b) {
		return b.equalsIgnoreCase(TRUE);
	}

	/**
	 * Comparer deux booléens
	 *
	 * @param const1
	 * @param const2
	 * @return -1, 0 (vrai si égaux) ou +1
	 */
	public static int compareBoolean(boolean const1, boolean const2) {
		// true orders before false: (true, false) gives -1 and (false, true) gives 1.
		if (const1)
			if (const2)
				return 0;
			else
				return -1;
		else if (const2)
			return 1;
		else
			return 0;
	}

	/**
	 * Transformer un pattern de recherche Eclipse en pattern pour expressions régulières
	 *
	 * @param Filter
	 * @return
	 */
	public static String toPattern(String Filter) {
		// A null or empty filter becomes "*" and matches everything. Only '*' and '?' act as
		// wildcards; other regex metacharacters are escaped, so "*.txt" becomes ".*\.txt".
		String filter = "";
		if (Filter == null || Filter.equals("")) Filter = "*";
		for (int i = 0; i < Filter.length(); i++) {
			char c = Filter.charAt(i);
			if (c == '*')
				filter += ".*";
			else if (c == '?')
				filter += ".";
			else if (c == '.')
				filter += "\\.";
			else if (c == '+')
				filter += "\\+";
			else if (c == '|')
				filter += "\\|";
			else if (c == '^')
				filter += "\\^";
			else if (c == '$')
				filter += "\\$";
			else if (c == '[')
				filter += "\\[";
			else if (c == ']')
				filter += "\\]";
			else if (c == '(')
				filter += "\\(";
			else if (c == ')')
				filter += "\\)";
			else if (c == '{')
				filter += "\\{";
			else if (c == '}')
				filter += "\\}";
			else if (c == '\\')
				filter += "\\\\";
			else
				filter += c;
		}
		return filter;
	}

	/**
	 * Tester si une chaîne correspond à un pattern au sens Eclipse
	 *
	 * @param str     Chaîne
	 * @param pattern Pattern
	 * @return Vrai si ça correspond
	 */
	public static boolean matches(String str, String pattern) {
		String regEx = toPattern(pattern);
		// String.matches needs the whole string to match, so "a*" does not match "ba". str must
		// not be null.
		return str.matches(regEx);
	}

	/**
	 * Convertir double|int vers une chaine hexadecimale
	 *
	 * @param val      Valeur à convertir
	 * @param offset   Offset à appliquer
	 * @param resol    Résolution à appliquer
	 * @param nbDigits Nombre de digits attendus (ou 0)
	 * @return Valeur avec suffixe 'h'
	 */
	public static String dToHexa(String val, String offset, String resol, int nbDigits) {
		try {
			BigDecimal VAL = new BigDecimal(val);
			BigDecimal OFFSET = new BigDecimal(offset);
			BigDecimal RESOL = new BigDecimal(resol);
			BigDecimal D = VAL.subtract(OFFSET);
			// The 5 is BigDecimal's HALF_DOWN rounding mode, and the quotient keeps the scale of
			// D. For val "10.3", offset "0" and resol "2", 10.3/2 = 5.15 becomes 5.1 and is then
			// truncated to 5.
			BigDecimal X = D.divide(RESOL, 5);
			String S = X.toPlainString();
			int pos = S.indexOf('.');
			// The fraction is cut off, not rounded. A negative result keeps its sign in hex, so
			// -10 gives "-a".
			if (pos != -1)
				S = S.substring(0, pos);
			BigInteger R = new BigInteger(S);
			String res = R.toString(16);
			// This pads with zeros or keeps only the low digits. 255 with nbDigits 4 gives
			// "00FFh"; 0x12345 with 4 gives "2345h"; nbDigits 0 leaves the length as is.
			if (nbDigits > 0) {
				int l;
				l = res.length() - nbDigits;
				if (l <= 0) {
					for (int i = 0; i > l; i--)
						res = "0" + res;
				} else
					res = res.substring(l);
			}
			return res.toUpperCase() + "h";
		} catch (ArithmeticException e) {
			return "00h";
		}
	}

	/**
	 * Convertir un entier en chaîne
	 *
	 * @param x {@code int}
	 * @return Valeur en tant que chaîne
	 */
	public static String mpValueOf(int x) {
		return mpValueOf(String.valueOf(x));
	}

	/**
	 * Supprimer le "+", remplacer le "." par "p" et le "-" par "m" dans une chaine de nombre
	 *
	 * @param res Chaîne à convertir
	 * @return resultat de la conversion
	 */
	public static String mpValueOf(String res) {
		res = res.replace("+", "");
		res = res.replace(".", "p");
		res = res.replace('-', 'm');
		return res;
	}

	/**
	 * Enlever successivement les parenthèses de début et de fin d'une chaine
	 *
	 * @param s Chaîne à vérifier
	 * @return Résultat de la vérification de la chaîne
	 */
	public static String simplifiePar(String s) {
		String res = s.trim();
		// Only a pair of parentheses at both ends is stripped, and the text is trimmed each round:
		// " ( (x) ) " gives "x".
		while (res.endsWith(")") && res.startsWith("(")) {
			res = res.substring(1, res.length() - 1);
			res = res.trim();
		}
		return res;
	}

	/**
	 * Retourner vrai si la chaine est "true"
	 *
	 * @param s Chaine à tester
	 * @return True s'il s'agit de la valeur 'true'
	 */
	public static boolean toBoolean(String s) {
		if (s.equalsIgnoreCase("true"))
			return true;
		return false;
	}

	/**
	 * Tester si une chaîne correspond à une valeur immédiate
	 *
	 * @param val
	 * @return
	 */
	public static boolean isImmediateValue(String val) {
		// Parenthesised numbers count, so "(3.5)" is true. parseDouble also accepts "NaN",
		// "Infinity" and a trailing 'd' or 'f'.
		String val0 = simplifiePar(val);
		try {
			Double.parseDouble(val0);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Code RGB pour la couleur "Rouge" */
	public static final long COLOR_RED = rgb2long(255, 0, 0);
	/** Code RGB pour la couleur "Vert" */
	public static final long COLOR_GREEN = rgb2long(0, 255, 0);
	/** Code RGB pour la couleur "Bleu" */
	public static final long COLOR_BLUE = rgb2long(0, 0, 255);

	/** Code RGB pour la couleur "Blanc" */
	public static final long COLOR_WHITE = rgb2long(255, 255, 255);

	/** Code RGB pour la couleur "Noir" */
	public static final long COLOR_BLACK = rgb2long(0, 0, 0);

	/** Couleur invisible */
	public static final long COLOR_NONE = -1;

	/**
	 * Fournir un code couleur en fonction des composantes R, G et B
	 *
	 * @param red   0-255
	 * @param green 0-255
	 * @param blue  0-255
	 * @return long résultant
	 */
	public static long rgb2long(int red, int green, int blue) {
		// Red is the low byte: (255,0,0) gives 255 and (0,0,255) gives 16711680. Components
		// outside 0-255 overflow into their neighbour.
		return red + 256 * (green + 256 * blue);
	}

	/**
	 * Transformer une couleur donnée sous long en composantes R, G et B
	 *
	 * @param l Couleur
	 * @return [0], [1] et [2] respectivement R, G et B
	 */
	public static int[] long2rgb(long l) {
		int[] res = new int[3];
		// This inverts rgb2long for 0..16777215. Java's % keeps the sign, so COLOR_NONE (-1) gives
		// {-1, 0, 0}.
		res[0] = (int) (l % 256);
		l = l / 256;
		res[1] = (int) (l % 256);
		res[2] = (int) (l / 256);
		return res;
	}

	/** Conversion from Double to String */
	public static String real2String(double f) {
		if (f == Double.MAX_VALUE)
			return INFINITE;
		// Only the exact Double.MAX_VALUE prints "Infinite". %.3f uses the default locale, so the
		// separator may be a comma, which atof accepts back.
		return String.format("%.3f", f);
	}

	/**
	 * Convertir un réel en chaîne non formatée
	 *
	 * @param f Intervalle
	 * @return Chaîne
	 */
	public static String toNumber(double f) {
		if (Double.isNaN(f)) return "NaN";
		double f0 = Math.floor(f);
		double f1 = Math.ceil(f);
		// Whole values print without ".0": 3.0 gives "3" and 2.5 gives "2.5".
		if (f1 == f0) return String.valueOf((long)f0);
		return String.valueOf(f);
	}

	/**
	 * Débarrasser une chaîne de l'enrobage du html
	 *
	 * @param str Chaîne à parcourir
	 * @return Resultat
	 */
	public static String unescape4html(String str) {
		if (str.startsWith(escapeDEB)) {
			str = str.substring(escapeDEB.length());
			// The closing "]]>" is removed only when the opening "<![CDATA[" was present.
			if (str.endsWith(escapeFIN)) str = str.substring(0, str.length() - escapeFIN.length());
		}
		return str;
	}

	private static final String escapeDEB = "<![CDATA[";
	private static final String escapeFIN = "]]>";

	/**
	 * Enrober une chaîne pour html
	 *
	 * @param str Chaîne
	 * @return Resultat
	 */
	public static String escape4html(String str) {
		return escapeDEB + str + escapeFIN;
	}

	/**
	 * Succédané de Math.round
	 *
	 * @param res Valeur
	 * @return Resultat
	 */
	public static double round(double res) {
		// Halves round up: 2.5 gives 3.0 and -2.5 gives -2.0.
		return Math.round(res);
	}

	/**
	 * Tester si une chaine vaut "Infinite" ou "Infinity"
	 *
	 * @param str Chaîne à tester
	 * @return Bolléen : vrai si la chaîne est le mot en question
	 */
	public static boolean isInfinityString(String str) {
		if (str.equals(INFINITE))
			return true;
		if (str.equals(INFINITY_STRING))
			return true;
		return false;
	}


	/** Ceilling */
	public static double ceil(double x) {
		double k = 1;
		// The preference is read on every call, and a negative count turns rounding off. With 2
		// decimals, 1.231 gives ceil(123.1)/100 = 1.24.
		int nb = PreferencePageGlobal.getNbDecimalDelay();
		if (nb < 0) return x;
		for (int i = 0; i < nb; i++) {
			k = k * 10;
		}
		return Math.ceil(x*k)/k;
	}
	/** Ceilling */
	public static String sCeil(double x) {
		double y = ceil(x);
		int nb = PreferencePageGlobal.getNbDecimalDelay();
		// With zero decimals this prints "2" instead of "2.0".
		if (nb == 0)
			return String.format("%.0f", y);
		return String.valueOf(y);
	}

	/** HTML chars */
	private static String[] htmlChars = { "&", "\"", "<", ">" };
	/** HTML entities */
	private static String[] htmlEntities = { "&amp;", "&quot;", "&lt;", "&gt;" };

	/**
	 * Convert a string to an htmlEscaped one
	 *
	 * @param str : the string to encode
	 * @return string
	 */
	public static String escapeHTML(String str) {
		// '&' must come first in the table so the ampersands of the produced entities are not
		// escaped again: "<" gives "&lt;", not "&amp;lt;".
		for (int i = 0; i < htmlChars.length; i++) {
			str = str.replace(htmlChars[i], htmlEntities[i]);
		}
		return str;
	}
	/**
	 * Unescape (decode) an html-encoded string
	 * @param str : the string to decode
	 * @return string : the string decoded
	 */
	public static String unescapeHTML(String str) {
		for (int i = htmlChars.length - 1; i >= 0; i--) {
			// Entities are mapped back in the reverse order of escapeHTML, so "&amp;" comes last
			// and "&amp;lt;" gives "&lt;", not "<".
			str = str.replace(htmlEntities[i], htmlChars[i]);
		}
		return str;
	}

	/**
	 * Unescape (decode) an html-encoded string and remove breaks
	 * @param str : the string to decode
	 * @return String
	 */
	@SuppressWarnings("unused")
	private static String unescapeHTMLAndRemoveBreaks(String str) {
		str = unescapeHTML(str);
		str = str.replace("\n","");
		return str;
	}

	/**
	 * Escape (encode) a string to html and remove breaks
	 * @param str : the string to encode
	 * @return String
	 */
	public static String escapeHTMLAndRemoveBreaks(String str) {
		if (str == null) return "";
		str = escapeHTML(str);
		// Line feeds are removed after escaping and the result is trimmed; carriage returns stay.
		// null gives "".
		str = str.replace("\n","");
		str = str.trim();
		return str;
	}

	/**
	 * Alignement sur la valeur attendue
	 * @param val nombre d'octets (entier)
	 * @param align nombre d'octets d'alignement
	 * @return valeur alignee (superieure ou egale)
	 */
public static int alignTo(int val, int align) {
		// This rounds up to the next multiple: (10, 4) gives 12 and (8, 4) stays 8. An align of 0
		// throws ArithmeticException.
		int r1 = val / align;
		double r2 = (val + 0.0) / (align + 0.0);
		if (r1 != r2)
			val = (int) (Math.ceil(r2) * align);
		return val;
	}

	/**
	 * Camelize (upper first letter - lower the remaining)
	 * @param str string
	 * @return string
	 */
	public static String camelize(String str) {
		// str must be at least one character long. "hELLO" gives "Hello".
		return str.substring(0,1).toUpperCase()+str.substring(1).toLowerCase();
	}

    /**
     * Description : Convert Unicode Characters to XML Entities in java
     * @param str
     * @return
     */
	public static String unicodeToEntities(String str){
        StringBuffer strBuf = new StringBuffer();
		for (int i=0; i<str.length(); i++) {
			char ch = str.charAt(i);
			// Only printable ASCII (32-126) is kept as is. Two-digit codes are padded to four, so
			// é gives "&#x00E9;", while '\n' gives "&#xA;".
			if (ch >= 32 && ch <= 126) {
		      strBuf.append(ch);
		    } else {
                strBuf.append("&#x");
                String hex = Integer.toHexString(ch & 0xFFFF);
                if (hex.length() == 2) {
                    strBuf.append("00");
                }
                strBuf.append(hex.toUpperCase(Locale.ENGLISH));
                strBuf.append(";");
		    }
		}
        return new String(strBuf);
	}

	/** Retourner l'image spécifiée sous forme de point */
	public static Point getImageSize(Image image){
    	var descriptor = new CompositeImageDescriptor() {
        	// A 1x1 start size lets getImageData run drawCompositeImage, which measures the image.
        	public Point point = new Point(1, 1);

    		@Override
    		protected Point getSize() {
    			return point;
    		}

    		@Override
    		protected void drawCompositeImage(int width, int height) {
    			CachedImageDataProvider ccp = this.createCachedImageDataProvider(image);
    			point = new Point(ccp.getWidth(), ccp.getHeight());
    		}
    	};
    	descriptor.getImageData(100);
    	return descriptor.point;
	}

	/** Retourner les données de l'image sous forme ImageData */
	public static ImageData getImgData(Image image) {
		try {
			// This reads the data at 100% zoom. If that fails, the image is drawn onto a fresh
			// image and read back, which needs the UI thread; otherwise null is returned.
			return image.getImageData(100);
		} catch (ArrayIndexOutOfBoundsException e) {
			Display display = Display.getCurrent();
			if (display == null) return null;
			Image newImage = new Image(display, image.getBounds().width, image.getBounds().height);
			GC gc = new GC(newImage);
			gc.setAdvanced(true);
			gc.drawImage(image, 0, 0);
			gc.dispose();
			ImageData data = newImage.getImageData();
			newImage.dispose();
			return data;
		}
	}

	/** Retourner les données de l'image sous forme ImageData */
	public static ImageData getImgData(ImageDescriptor imageDesc) {
		try {
			// This is the same fallback as getImgData(Image); the descriptor's image is created
			// only when needed.
			return imageDesc.getImageData(100);
		} catch (ArrayIndexOutOfBoundsException e) {
			Display display = Display.getCurrent();
			if (display == null) return null;
			Image image = imageDesc.createImage();
			Image newImage = new Image(display, image.getBounds().width, image.getBounds().height);
			GC gc = new GC(newImage);
			gc.setAdvanced(true);
			gc.drawImage(image, 0, 0);
			gc.dispose();
			ImageData data = newImage.getImageData();
			newImage.dispose();
			image.dispose();
			return data;
		}
	}

	/** Formatage des durees ("2,3s"; "12s"; "4mn"; "1h 14mn"; "2j 16h" */
	public static String formatDuration(float f) {
		// For example 2.34 gives "2.3s" (separator per locale), 45 gives "45s", 600 gives "10mn",
		// 4440 gives "1h 14mn" and 230400 gives "2j 16h". Limits are strict: 3600 gives "60mn" and
		// 86400 gives "24h 0mn".
		if (f < 10)
			return String.format("%.1fs", f);
		if (f < 120)
			return String.format("%.0fs", f);
		int nbSecs = (int)f;
		int nbMin = nbSecs / 60;
		if (nbMin > 60) {
			int nbh = nbMin/60;
			if (nbh > 24) {
				int nbj = nbh/24;
				return String.format("%dj %dh", nbj, nbh % 24);
			}
			return String.format("%dh %dmn", nbh, nbMin % 60);
		}
		return String.format("%dmn", nbMin);
	}

}
