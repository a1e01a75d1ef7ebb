/*
 * Defines a number type with grouping on and no events, whose display goes through a
 * NotationNumberFormat built for this type.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.Format;

public class SubNumberWithNotation extends TypeNumber {

	/**
	 * Nine symbols: a space at index 0, followed by K through Y in order.
	 */
	static char[] notationSymbols = new char[] { ' ', 'K', 'M', 'G', 'T', 'P', 'E', 'Z', 'Y' };

	public SubNumberWithNotation() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberWithNotation(Integer scope, Integer type) {
		super(scope, type);
		groupingUsed = true;
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		// The type is passed as both constructor arguments, and the result is used through its
		// NumberFormatter2 type.
		NumberFormatter2 formatter = new NotationNumberFormat(this, this);
		formatter.setCheckSignificantFractionDigits(false);
		return formatter;
	}
}
