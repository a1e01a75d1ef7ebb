package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import unnamed.ValueListener2;

/**
 * The price spinner stepped: each row's price to send is computed again.
 */
class SpinnerPriceListener implements ValueListener2 {

	final ListTrading listTrading;

	SpinnerPriceListener(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void valueChanged(int type, String value) {
		listTrading.recalculatePrices();
	}
}
