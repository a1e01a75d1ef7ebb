package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * The percent of size changed: each row's size to send is computed again.
 */
class SecurityKey implements ValueChangeListener {

	final ListTrading listTrading;

	SecurityKey(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void onValueChanged(TPFormattedTextField field, String newViewValue, String newValue, String oldValue,
			String oldViewValue) {
		listTrading.recalculateSizes();
	}
}
