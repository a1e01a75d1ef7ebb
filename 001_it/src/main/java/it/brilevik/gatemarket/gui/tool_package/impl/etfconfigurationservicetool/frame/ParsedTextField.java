package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.text.ParseException;

/**
 * Formatted field whose value is parsed from the displayed text rather than taken from a stored
 * value.
 */
class ParsedTextField extends TPFormattedTextField {
	public ParsedTextField(final NumberFormatter2 formatter) {
		super(formatter);
	}

	/**
	 * @return the parsed object or null when the parse fails
	 */
	public Object getValue() {
		Object o = null;
		try {
			// Unparseable text yields null instead of an error.
			o = this.viewingFormat.parseObject(getViewingText());
		} catch (final ParseException e) {
		}
		return o;
	}

	/**
	 * Shows the value as plain text.
	 *
	 * @param value
	 */
	public void setValue(Object value) {
		// A null value shows as the text "null".
		setText(String.valueOf(value));
	}
}
