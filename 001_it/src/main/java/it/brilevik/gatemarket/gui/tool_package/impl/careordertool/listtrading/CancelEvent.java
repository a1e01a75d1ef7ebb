package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * The price chosen changed: each row's price to send is computed again.
 */
class CancelEvent implements ValueChangeListener {

	final ListTrading listTrading;

	CancelEvent(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void onValueChanged(TPFormattedTextField field, String newViewValue, String newValue, String oldValue,
			String oldViewValue) {
		listTrading.recalculatePrices();
	}
}
