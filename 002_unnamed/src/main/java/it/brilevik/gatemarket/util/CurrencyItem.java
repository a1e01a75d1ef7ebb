package it.brilevik.gatemarket.util;

/**
 * An entry of a choice list: the value it stands for and the text it is shown with.
 */
public class CurrencyItem {

	private final Object value;
	private final String text;

	public CurrencyItem(Object value, String text) {
		this.value = value;
		this.text = text;
	}

	public Object getValue() {
		return value;
	}

	public String toString() {
		return text;
	}
}
