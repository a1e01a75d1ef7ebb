/*
 * Defines a price type that keeps no events and displays through a formatter built from the type
 * alone.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.Format;

public class SubNumberPriceSignificantFractionDigits extends SubNumberPrice {

	public SubNumberPriceSignificantFractionDigits() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberPriceSignificantFractionDigits(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		// Unlike the rounded price types, no digit counts are passed here, and the
		// significant-fraction-digits check is turned off.
		NumberFormatter2 formatter = new NumberFormatter2(this);
		formatter.setCheckSignificantFractionDigits(false);
		return formatter;
	}
}
