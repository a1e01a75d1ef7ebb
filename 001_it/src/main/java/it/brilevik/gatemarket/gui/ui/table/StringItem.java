package it.brilevik.gatemarket.gui.ui.table;

/**
 * An item of a table or list that is a text: it shows as its text.
 */
public class StringItem {

	private final String value;

	public StringItem(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
