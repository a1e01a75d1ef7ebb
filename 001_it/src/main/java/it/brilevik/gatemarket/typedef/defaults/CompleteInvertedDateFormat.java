/*
 * Reformats a date held as text: the String is parsed with CompleteDateInverted.primaryFormat and
 * the resulting Date is written with CompleteDateInverted.secondaryFormat. Null or unparseable
 * input appends nothing, and parsing back always yields null.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

class CompleteInvertedDateFormat extends Format {

	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos) {
		Date date;
		if (obj == null) {
			return toAppendTo.append("");
		}

		try {
			// The cast requires a String; any other type throws ClassCastException, which is not
			// caught here.
			date = CompleteDateInverted.primaryFormat.parse((String) obj);
			return CompleteDateInverted.secondaryFormat.format(date, toAppendTo, pos);
		} catch (ParseException e) {
			return toAppendTo.append("");
		}

	}

	public Object parseObject(String source, ParsePosition pos) {

		return null;
	}

}
