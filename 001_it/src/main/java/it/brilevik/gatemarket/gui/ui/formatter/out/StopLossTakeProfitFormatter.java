/*
 * Shows "0" as Stop Loss and "1" as Take Profit. Null and empty strings show as nothing, and any
 * other string shows as itself, matched exactly with no trimming. Parsing returns the source with
 * the position at its end.
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class StopLossTakeProfitFormatter extends Format {

	public static final String DOMAIN_STOPLOSS = "0";
	public static final String DOMAIN_TAKEPROFIT = "1";
	public static final String RENDERED_STOPLOSS = "Stop Loss";
	public static final String RENDERED_TAKEPROFIT = "Take Profit";
	
	
	public StringBuffer format( Object obj, StringBuffer target, FieldPosition pos) {
		if (obj == null)
			return target.append("");

		if (obj instanceof String) {

			if (((String) obj).length() == 0)
				return target.append("");

			if (DOMAIN_STOPLOSS.equals(obj))
				return target.append(RENDERED_STOPLOSS);

			if (DOMAIN_TAKEPROFIT.equals(obj))
				return target.append(RENDERED_TAKEPROFIT);

			return target.append((String) obj);
		}

		// Non-string values are not mapped: an Integer 1 shows as "1", not as Take Profit.
		String val = obj.toString();

		if (val == null)
			return target.append("");

		return target.append(val);
	}

	public Object parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}

}
