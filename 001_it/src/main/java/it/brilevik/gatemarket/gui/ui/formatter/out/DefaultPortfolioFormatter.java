/*
 * Formats portfolio codes for display. The default-portfolio code is shown as
 * RENDERED_DEFAULT_PORTFOLIO, other values as their text and null as nothing. Parsing returns the
 * source unchanged.
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class DefaultPortfolioFormatter extends Format {

	public static final String DOMAIN_DEFAULT_PORTFOLIO = GuiConstants.DEFAULT_PORTFOLIO;
	/**
	 * Both constants take GuiConstants.DEFAULT_PORTFOLIO, so the default portfolio currently shows
	 * unchanged. Changing only this constant alters what is displayed.
	 */
	public static final String RENDERED_DEFAULT_PORTFOLIO = GuiConstants.DEFAULT_PORTFOLIO;

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

		if (obj == null)
			return toAppendTo.append("");

		if (obj instanceof String) {
			if (DOMAIN_DEFAULT_PORTFOLIO.equals(obj))
				return toAppendTo.append(RENDERED_DEFAULT_PORTFOLIO);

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
