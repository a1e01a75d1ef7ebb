package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

/** A protection value of the protection data dialog: its key, label, field and its most digits. */
class ProtectionField {

	final String key;
	final String name;
	final TPFormattedTextField field;
	final int maxLength;

	ProtectionField(String key, String name, TPFormattedTextField field, int maxLength) {
		this.key = key;
		this.name = name;
		this.field = field;
		this.maxLength = maxLength;
	}
}
