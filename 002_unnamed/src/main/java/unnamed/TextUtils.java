package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class  TextUtils {

	//***************************************************
	//            GENERAL USE STATIC UTILITIES
	//***************************************************
	public static short toUnsigned(byte b) {
		if (b >= 0) {
			return (short)b;
		}
		// Masking yields 0..255, so byte -1 becomes 255.
		return (short)(b & 0x00ff);
	}

	/**
	 * Returns the line number where the key was found in the section, or 0 if the section or key
	 * is missing.
	 */
	public static int readIniValue (String key, String section, InputStream is, StringBuffer value) throws IOException {
		boolean match=false, assign=false;
		int lineNumber=-1;
		LineNumberReader reader=null;
		String line = null;
		Pattern pattern = null;
		Pattern entryPattern = null;
		Matcher matcher = null;

		try {
			reader = new LineNumberReader(new InputStreamReader(is));

			pattern = Pattern.compile("^\\[(.+)\\]$");

			while (!match && (line=reader.readLine())!=null) {
				matcher = pattern.matcher(line);
				if (matcher.matches() && matcher.group(1).equals(section))
					match=true;
			}
			if (!match) return 0;

			// Lazy value group with optional semicolon; under matches() the value still takes the
			// rest of the line.
			entryPattern = Pattern.compile("^(.+)=(.+?);?");

			while (!assign && (line = reader.readLine()) != null)
			{
				matcher = entryPattern.matcher(line);
				if (matcher.matches() && matcher.groupCount()==2 && matcher.group(1).equals(key))
				{
					assign=true;
					// Value buffer is cleared only on a match, so it keeps its old contents when 0
					// is returned.
					value.delete(0, value.length());
					value.append(matcher.group(2));					
				}
				// Stop at the next section header
				matcher = pattern.matcher(line);
				// Also checked on a matching line, but assign already ends the loop there.
				if (matcher.matches()) break;
			}
			if (!assign) return 0;

			lineNumber = reader.getLineNumber();

		} finally {
			if (reader != null) {
				try { reader.close(); } catch (IOException e) {}
			}
		}
		return lineNumber;
	}

	/**
	 * Pads with trailing spaces or truncates to exactly n characters; "ab" with 4 gives "ab  ".
	 */
	public static String padRight (String s, int n) {
		StringBuffer buffer = new StringBuffer();

		if (n > s.length()) {
			buffer.append(s);
			for (int x = 0;x < n - s.length();x++) {
				buffer.append(" "); 
			}
		}
		else buffer.append(s.substring(0,n));

		return buffer.toString();
	}

	/**
	 * Leading spaces instead; "ab" with 4 gives "  ab", while a longer string is cut from the
	 * right.
	 */
	public static String padLeft (String s, int n) {
		StringBuffer buffer = new StringBuffer();

		if (n > s.length()) {
			buffer.append("");
			for (int x = 0;x < n - s.length();x++) {
				buffer.append(" "); 
			}
			buffer.append(s);
		}
		else buffer.append(s.substring(0,n));

		return buffer.toString();
	}

	public static String sanitize (String str) {
		if (GateConstants.LINE_SEPARATOR == null) return "";
		if (str == null) return "";
		// Separator is used as a regex, so it must contain no special characters.
		return str.replaceAll(GateConstants.LINE_SEPARATOR," ").replaceAll("\n"," "); 
	}

	public static String hexDump(ByteBuffer buffer) {
		StringBuffer str = new StringBuffer();
		int ival;

		for (int x = 0; x < buffer.limit(); x++) {
			// Hex digits are not zero-padded: 5 prints as "5:" and 255 as "ff:".
			ival = (int)toUnsigned(buffer.get(x));
			str.append(Integer.toHexString(ival)).append(":");
		}
		return str.toString();
	}
}
