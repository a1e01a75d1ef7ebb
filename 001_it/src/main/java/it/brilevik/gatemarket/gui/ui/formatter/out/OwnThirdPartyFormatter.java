/*
 * Shows the own code "1" as O and the third-party code "101" as T. Null and empty strings show as
 * nothing, and other values show as their own text, so "2" stays "2". Parsing returns the source
 * unchanged.
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class OwnThirdPartyFormatter extends Format {

	public static final String DOMAIN_OWN = "1";
	public static final String DOMAIN_THPARTY = "101";
	public static final String RENDERED_OWN = "O";
	public static final String RENDERED_THPARTY = "T";
	
	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos) {

		if (obj == null)
			return toAppendTo.append("");

		if (obj instanceof String) {

			if (((String) obj).length() == 0)
				return toAppendTo.append("");

			// The match is exact, so "01" or " 1" is not mapped and is shown as is.
			if (DOMAIN_OWN.equals(obj))
				return toAppendTo.append(RENDERED_OWN);

			if (DOMAIN_THPARTY.equals(obj))
				return toAppendTo.append(RENDERED_THPARTY);

			return toAppendTo.append((String) obj);
		}

		String val = obj.toString();

		if (val == null)
			return toAppendTo.append("");

		return toAppendTo.append(val);
	}

	public Object parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}

}
