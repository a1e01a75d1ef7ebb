/*
 * Converts a date string from one layout to another by parsing with SubDateInverted.primaryFormat
 * and formatting through SubDateInverted.secondaryFormat. Null or unparseable text appends
 * nothing, and parseObject always returns null.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

class InvertedDateFormat extends Format {

	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos) {
		Date date;
		if (obj == null) {
			return toAppendTo.append("");
		}

		try {
			// A non-String argument throws ClassCastException here; only ParseException is caught.
			date = SubDateInverted.primaryFormat.parse((String) obj);
			return SubDateInverted.secondaryFormat.format(date, toAppendTo, pos);
		} catch (ParseException e) {
			return toAppendTo.append("");
		}

	}

	public Object parseObject(String source, ParsePosition pos) {

		return null;
	}

}
