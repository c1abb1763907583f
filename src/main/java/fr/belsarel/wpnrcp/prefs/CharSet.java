package fr.belsarel.wpnrcp.prefs;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * A list of well-known characters in different coding.<br/>
 * 
 * Useful to avoid problems with OS-specific characters or different coding systems (Windows, Unix, Mac, ...)
 *
 */
public class CharSet {

	/** Character for micro */
	public static final String MICRO="\u00B5";
	
	public static final String ISO="ISO-8859-1";
	public static final String UTF8="UTF-8";
	
	private static Charset utf8charset = Charset.forName( UTF8 );
	private static Charset iso88591charset = Charset.forName( ISO );
	
	public static String UTF2ISO(String s) {
		// getBytes uses the platform default charset, and the bytes are then decoded as UTF-8. The
		// text survives only when that default is UTF-8.
		ByteBuffer inputBuffer = ByteBuffer.wrap(
	            s.getBytes());

		// decode UTF-8
		CharBuffer data = utf8charset.decode(inputBuffer);

		// encode ISO-8859-1
		ByteBuffer outputBuffer = iso88591charset.encode(data);
		byte[] outputData = outputBuffer.array();		
		return new String(outputData);
	}
	
	public static String UTF2ISO_(String s) {
		// Encodes to ISO-8859-1 bytes, then decodes them with the platform default charset.
		return new String(s.getBytes(iso88591charset));
	}
	
	public static String getMicroSecond() {
		return MICRO+"s";
	}
	
}
