/*
 * Defines a quantity type whose formatter gets 0 and 1 as its digit arguments, where the parent
 * passes 1 and 1.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.Format;

public class SubNumberQuantityRoundedAdaptive extends SubNumberQuantityRounded {

	public SubNumberQuantityRoundedAdaptive() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberQuantityRoundedAdaptive(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		// This override does not call the parent's getFormatter, so the event clearing done there
		// is skipped; the constructor clears the events instead.
		NumberFormatter2 formatter = new NumberFormatter2(this, 0, 1);
		formatter.setCheckSignificantFractionDigits(false);
		return formatter;
	}
}
