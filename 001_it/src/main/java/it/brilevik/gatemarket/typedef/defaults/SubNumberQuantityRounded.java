package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.Format;

public class SubNumberQuantityRounded extends SubNumberQuantity {

	/**
	 * Exactly one fraction digit, so 3 displays as 3.0.
	 */
	protected static final int DIGITS = 1;

	public SubNumberQuantityRounded() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberQuantityRounded(Integer scope, Integer type) {
		super(scope, type);
	}

	@Override
	public Format getFormatter() {
		NumberFormatter2 formatter = new NumberFormatter2(this, DIGITS, DIGITS);
		formatter.setCheckSignificantFractionDigits(false);
		// The event lists are cleared only when getFormatter is called, not in the constructor.
		triggerEvents.clear();
		refreshEvent = null;
		return formatter;
	}
}
