package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import unnamed.FixFieldDecoder;

/**
 * Shows a trigger condition code (the orders' TriggerCondition, 0 to 5) as its condition, Bid, Ask
 * or Last at or above (>=) or at or below (<=), as FixFieldDecoder decodes it; any other string is
 * shown unchanged.
 */
public class BidAskLastFormatter extends Format {
	
	public static final String DOMAIN_BID = "1";
	public static final String DOMAIN_ASK = "2";
	public static final String DOMAIN_LAST = "3";
	public static final String RENDERED_BID = "Bid";
	public static final String RENDERED_ASK = "Ask";
	public static final String RENDERED_LAST = "Last";

	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos) {

		if (obj == null)
			return toAppendTo.append("");

		if (obj instanceof String) {

			if (((String) obj).length() == 0)
				return toAppendTo.append("");

			return toAppendTo.append(FixFieldDecoder.decodeTriggerCondition((String) obj));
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
