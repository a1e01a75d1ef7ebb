package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * A trigger price typed in the trigger condition panel moves the panel's tick to the price's band.
 */
class PriceChangeListener implements ValueChangeListener {
	final TriggerConditionPanel owner;

	PriceChangeListener(TriggerConditionPanel owner) {
		this.owner = owner;
	}

	public void onValueChanged(TPFormattedTextField field, String oldValue, String oldTextValue, String newValue,
			String newTextValue) {
		owner.updateTicks(newValue, oldValue);
	}
}
