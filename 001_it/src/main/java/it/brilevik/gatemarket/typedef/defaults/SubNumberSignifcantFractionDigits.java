/*
 * Defines a number type that keeps no events and displays through a formatter given only the type;
 * grouping is left as TypeNumber sets it.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.Format;

public class SubNumberSignifcantFractionDigits extends TypeNumber {

	public SubNumberSignifcantFractionDigits() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberSignifcantFractionDigits(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		// A fresh formatter is built on each call, with the significant-fraction-digits check
		// switched off.
		NumberFormatter2 formatter = new NumberFormatter2(this);
		formatter.setCheckSignificantFractionDigits(false);
		return formatter;
	}
}
