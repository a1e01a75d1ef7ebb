package it.brilevik.gatemarket.util;

/**
 * A code and the label it is shown with (a choice list shows the label).
 */
public class CodeLabel {

	private final String code;
	private final String label;

	public CodeLabel(String code, String label) {
		this.code = code;
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		return label;
	}
}
