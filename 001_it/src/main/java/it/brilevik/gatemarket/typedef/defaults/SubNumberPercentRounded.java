/*
 * Defines a price number type that keeps no events and displays through a formatter built with 2
 * for both digit arguments.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.Format;

public class SubNumberPercentRounded extends SubNumberPrice {

	private static final int DIGITS = 2;

	public SubNumberPercentRounded() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberPercentRounded(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		// A new formatter is built on each call, so changing one returned formatter has no effect
		// on another caller's.
		NumberFormatter2 formatter = new NumberFormatter2(this, DIGITS, DIGITS);
		formatter.setCheckSignificantFractionDigits(false);
		return formatter;
	}
}
