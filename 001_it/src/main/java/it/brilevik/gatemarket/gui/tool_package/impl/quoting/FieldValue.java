package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

/**
 * One value of a quote field: the code sent to the quoting server and the text shown for it (a
 * choice of the field's options, or a plain value whose text is the code).
 */
public class FieldValue {

	private final String code;

	private final String description;

	public FieldValue(String code, String description) {
		this.code = code;
		this.description = description;
	}

	/** The code; the text shown when the code is empty and orDescription is true. */
	public String getCode(boolean orDescription) {
		return orDescription && (code == null || code.length() == 0) ? description : code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FieldValue && String.valueOf(code).equals(String.valueOf(((FieldValue) o).code));
	}

	@Override
	public int hashCode() {
		return String.valueOf(code).hashCode();
	}

	@Override
	public String toString() {
		return description;
	}
}
