/*
 * Defines a price type that keeps no events and displays through a formatter built with DIGITS, 3,
 * for both digit arguments.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.Format;

public class SubNumberPriceRounded extends SubNumberPrice {

	/**
	 * Passed twice to the formatter below, so changing it changes both digit arguments at once.
	 */
	private static final int DIGITS = 3;

	public SubNumberPriceRounded() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberPriceRounded(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		NumberFormatter2 formatter = new NumberFormatter2(this, DIGITS, DIGITS);
		formatter.setCheckSignificantFractionDigits(false);
		return formatter;
	}
}
