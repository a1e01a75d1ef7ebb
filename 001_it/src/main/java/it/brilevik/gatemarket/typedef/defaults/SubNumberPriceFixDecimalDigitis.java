/*
 * Defines a price type that keeps no events and displays through a formatter built with 4 for both
 * digit arguments.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.Format;

public class SubNumberPriceFixDecimalDigitis extends SubNumberPrice {

	public SubNumberPriceFixDecimalDigitis() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberPriceFixDecimalDigitis(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		NumberFormatter2 formatter = new NumberFormatter2(this, 4, 4);
		// The significant-fraction-digits check is switched off for every formatter this method
		// returns.
		formatter.setCheckSignificantFractionDigits(false);
		return formatter;
	}
}
