package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

/**
 * One field of a strategy or a data source as the quoting setup shows it: its key, the field id and
 * name, and its value. The value loaded from the quoting server is kept beside the one edited in
 * the setup, so the setup can show what changed.
 */
public class QuotingRow implements Cloneable {

	private final String key;

	private final String fieldId;

	private final String fieldName;

	private final boolean editable;

	private String value;

	private String original;

	public QuotingRow(String key, String fieldId, String fieldName, String value, boolean editable) {
		this.key = key;
		this.fieldId = fieldId;
		this.fieldName = fieldName;
		this.editable = editable;
		this.value = value;
		this.original = value;
	}

	public String getKey() {
		return key;
	}

	public String getFieldId() {
		return fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * The value edited in the setup, or, when original is true, the one loaded from the server.
	 */
	public String getValue(boolean original) {
		return original ? this.original : value;
	}

	/** As getValue, with an empty text for a field that holds no value. */
	public String getDisplayValue(boolean original) {
		String v = getValue(original);
		return v == null ? "" : v;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** A value from the server: both the edited and the loaded value. */
	public void load(String value) {
		this.value = value;
		this.original = value;
	}

	@Override
	public QuotingRow clone() {
		try {
			return (QuotingRow) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	@Override
	public String toString() {
		return fieldName + "=" + value;
	}
}
