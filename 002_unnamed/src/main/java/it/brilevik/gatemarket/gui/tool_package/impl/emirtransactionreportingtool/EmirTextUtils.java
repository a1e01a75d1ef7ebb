package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import unnamed.Constants;

/**
 * The escaping of the field delimiter and the key/value marker inside the values of an EMIR
 * message, shared by the reporting tools and the LEI admin tool.
 */
public class EmirTextUtils
{
	/**
	 * Both escape strings, and the delimiter, hold one character each. FieldNameMapper.joinEscapedValues relies on
	 * that when it trims the trailing separator.
	 */
	public static String escapeMarker = String.valueOf(Constants.equalsSign);

	/**
	 * The escape characters are control characters, kept distinct from the delimiter and marker so
	 * an escaped value does not contain either of those.
	 */
	public static String escapeMarkerEscape = String.valueOf((char) 20);

	public static String delimiter = String.valueOf(Constants.semicolonSign);

	public static String delimiterEscape = String.valueOf((char) 21);

	/**
	 * Null and empty strings are returned as they are, so this method, unlike FieldNameMapper.getEscapedValue,
	 * accepts null.
	 */
	public static String escapeDelimiters(String s) {
		if ((s != null) && (!s.isEmpty())) {
			s = s.replaceAll(delimiter, delimiterEscape);
			s = s.replaceAll(escapeMarker, escapeMarkerEscape);
			return s;
		}
		return s;
	}

	/**
	 * The inverse of escapeDelimiters; it also returns null and empty input unchanged.
	 */
	public static String unescapeDelimiters(String s) {
		if ((s != null) && (!s.isEmpty())) {
			s = s.replaceAll(delimiterEscape, delimiter);
			s = s.replaceAll(escapeMarkerEscape, escapeMarker);
			return s;
		}
		return s;
	}
}
