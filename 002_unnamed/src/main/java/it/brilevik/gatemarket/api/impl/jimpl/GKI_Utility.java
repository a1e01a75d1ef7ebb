package it.brilevik.gatemarket.api.impl.jimpl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GKI_Utility {
	/**
	 * Widens a byte to its unsigned value, for example -1 becomes 255 and 127 stays 127.
	 */
	public static short unsignedByte(byte value) {
		return ((value >= 0) ? (short) value : (short) (value & 0xff));
	}
	/**
	 * Reads an INI-style stream and returns the 1-based line number where keyName was found in the
	 * given section, or 0 if it was not found. On success the found value replaces the contents of
	 * keyValue; on failure keyValue is left untouched. The stream is always closed, including on
	 * exception.
	 */
	public static int GetPrivateProfileString(String keyName, String section,
			InputStream iniInputStream, StringBuffer keyValue) throws FileNotFoundException, IOException {
		int retValue = 0;
		LineNumberReader reader = null;
		Pattern sectionPattern = null;
		Pattern keyValuePattern = null;
		boolean foundSection = false;
		boolean foundKeyValue = false;

		try {

			reader = new LineNumberReader(new InputStreamReader(iniInputStream));
			// Pattern is available => search for section
			sectionPattern = Pattern.compile("^\\[(.+)\\]$");
			String line = "";
			// Section names are compared exactly, so case and surrounding spaces must match.
			while (!foundSection	&& (line = reader.readLine()) != null) {				
				Matcher sectionMatcher = sectionPattern.matcher(line);
				
				if (sectionMatcher.matches() && sectionMatcher.group(1).equals(section)) {		
					foundSection = true;
				}
			}
			// If the section is missing, the whole stream has been read and 0 is returned.
			if (!foundSection)
				// section not found => exit
				return retValue;

			// once section found => search for keyName:keyValue
			keyValuePattern = Pattern.compile("^(.+)=(.+?);?");
			// since readLine returns a string then end of file is reached when
			// null is returned
			while (!foundKeyValue && (line = reader.readLine()) != null) {
				// in case current line contains keyName = '=' =>
				// therefore with this pattern => retrieve value (i.e.
				// group(2))=

				Matcher keyMatcher = keyValuePattern.matcher(line);
				// Because of the greedy key group and the optional trailing semicolon, "a=b=c"
				// gives key "a=b" and value "c", and "k=v;" gives value "v". Spaces around "="
				// stay part of the key and value.
				if (keyMatcher.matches() && (keyMatcher.groupCount() == 2)) {
					if (keyMatcher.group(1).equals(keyName)) {
						foundKeyValue = true;
						// retrieve and put value
						keyValue.delete(0, keyValue.length());
						keyValue.append(keyMatcher.group(2));
					}
				}

				// keyName not found => check if end of section reached => if
				// yes stop
				Matcher sectionMatcher = sectionPattern.matcher(line);
				// A following section header ends the search, so keys are never taken from a later
				// section.
				if (sectionMatcher.matches())
					// the file has a new section => stop
					break;

			}

			if (!foundKeyValue)
				// pair <keyName, keyValue> not found => exit
				return retValue;

			// Counted by LineNumberReader from the start of the stream, so it is the line of the
			// key itself.
			retValue = reader.getLineNumber();

		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					//ignore
				}
		

		}
		return retValue;
	}

	/**
	 * Pads on the right with spaces or truncates, for example ("ab", 5) gives "ab   " and
	 * ("abcdef", 3) gives "abc". A null string throws.
	 */
	public static String FixLengthLeft(String stringToFix, int desiredLength) {
			StringBuffer toPrint = new StringBuffer();
		if (desiredLength > stringToFix.length()) {
			toPrint.append(stringToFix);
			for (int i = 0; i < (desiredLength - stringToFix.length()); i++)
				toPrint.append(" ");
		} else
			toPrint.append(stringToFix.substring(0, desiredLength));

		return toPrint.toString();
	}

	/**
	 * Pads on the left with spaces or truncates, for example ("ab", 5) gives "   ab" and
	 * ("abcdef", 3) gives "abc".
	 */
	public static String FixLengthRight(String stringToFix, int desiredLength) {
		StringBuffer toPrint = new StringBuffer();
		if (desiredLength > stringToFix.length()) {
			toPrint.append("");
			for (int i = 0; i < (desiredLength - stringToFix.length()); i++)
				toPrint.append(" ");
			toPrint.append(stringToFix);
		} else
			toPrint.append(stringToFix.substring(0, desiredLength));
		return toPrint.toString();
	}
	/**
	 * <p>  Method that replace a string end of line with a blank space
	 * <br>
	 * @param input The <code>String</code> to be converted
	 * @return The <code>String</code> with the line separator replaced by a blank  <br>
	 * Possible failures: <br>
	 * 			none </html>
	 */
	public static String LS2S(String input) {
		// A null configured separator yields an empty result even for non-null input.
		if(GKI_Config.lineSeparator == null)
			return "";
		if(input == null)
			return "";
		// replaceAll treats the separator as a regular expression. A bare "\n" left behind, for
		// example from "\r\n" input, is replaced next.
		String result = input.replaceAll(GKI_Config.lineSeparator, " ");
		result = result.replaceAll("\n", " ");		

		return result;

	}
	/**
	 * <p>  Method that convert a ByteBuffer to string, writing each byte up to the
	 * buffer limit in hexadecimal followed by a colon
	 * <br>
	 * @param buffer The <code>ByteBuffer</code> to be converted
	 * @return The <code>String</code> with the hexadecimal bytes separated by colons  <br>
	 * Possible failures: <br>
	 * 			none </html>
	 */
	public static String byteBuffertoString(ByteBuffer buffer) {
		StringBuffer out = new StringBuffer();

		// Uses limit and absolute get, so every byte up to the limit is dumped regardless of position,
		// and the position is unchanged. Byte -1 prints as "ff:" and 5 as "5:" (no zero padding).
		for(int i=0; i < buffer.limit(); i++) {
			out.append(Integer.toHexString(GKI_Utility.unsignedByte(buffer.get(i)))).append(":");
			
		}
		return out.toString();
	}

}
