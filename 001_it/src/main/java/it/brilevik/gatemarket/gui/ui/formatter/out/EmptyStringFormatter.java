/*
 * Hides a value: format appends nothing for any input, including null. parseObject returns the
 * source and moves the position to its end.
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class EmptyStringFormatter extends Format {
	
	public static final String EMPTY_STRING = "";
	
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return toAppendTo.append("");
	}

	public Object	parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}
}
