package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * The member order panel's price changed: the price tick follows the price band.
 */
class ValueChangeListener4 implements ValueChangeListener {
	final OrderEntryPanel4 owner;

	ValueChangeListener4(OrderEntryPanel4 owner) {
		this.owner = owner;
	}

	public void onValueChanged(TPFormattedTextField field, String oldValue, String oldTextValue, String newValue,
			String newTextValue) {
		owner.updateTicks(newValue, oldValue);
	}
}
