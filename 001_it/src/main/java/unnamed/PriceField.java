package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

/**
 * The member order panel's price field, formatted as the desk's prices are.
 */
class PriceField extends TPFormattedTextField {
	final OrderEntryPanel4 owner;

	PriceField(OrderEntryPanel4 owner, NumberFormatter2 formatter) {
		super(formatter);
		this.owner = owner;
	}
}
