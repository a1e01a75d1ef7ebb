/*
 * Defines a quantity type that keeps no events and displays through a formatter built from the
 * type alone.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.Format;

public class SubNumberQuantitySignificantFractiontDigits extends SubNumberQuantity {

	public SubNumberQuantitySignificantFractiontDigits() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberQuantitySignificantFractiontDigits(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		// No digit counts are passed, unlike the rounded quantity types, and the
		// significant-fraction-digits check is switched off.
		NumberFormatter2 formatter = new NumberFormatter2(this);
		formatter.setCheckSignificantFractionDigits(false);
		return formatter;
	}
}
