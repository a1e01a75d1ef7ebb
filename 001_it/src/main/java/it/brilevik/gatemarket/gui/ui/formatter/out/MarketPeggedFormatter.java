/*
 * Shows "0" as Market and "1" as Pegged. Null and blank strings show as nothing, and any other
 * value as its own text.
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class MarketPeggedFormatter extends Format {
	
	public static final String DOMAIN_MARKET = "0";
	public static final String DOMAIN_PEGGED = "1";
	public static final String RENDERED_MARKET = "Market";
	public static final String RENDERED_PEGGED = "Pegged";
	
	
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

		// Blank means empty after trim, but the codes are compared untrimmed. For example, " 0" is
		// neither blank nor "0", so it shows as " 0".
		if ((obj == null) || (obj instanceof String && ((String) obj).trim().length() == 0))
			return toAppendTo.append("");

		if (obj instanceof String) {

			if (((String) obj).length() == 0)
				return toAppendTo.append("");

			if (DOMAIN_MARKET.equals(obj))
				return toAppendTo.append(RENDERED_MARKET);

			if (DOMAIN_PEGGED.equals(obj))
				return toAppendTo.append(RENDERED_PEGGED);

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
