package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * A typed price moves the price field to the tick of its price band.
 */
class PriceFieldListener implements ValueChangeListener {
	final OrderEntryPanel2 owner;

	PriceFieldListener(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void onValueChanged(TPFormattedTextField field, String oldValue, String oldTextValue, String newValue,
			String newTextValue) {
		owner.updateTicks(newValue, oldValue);
	}
}
