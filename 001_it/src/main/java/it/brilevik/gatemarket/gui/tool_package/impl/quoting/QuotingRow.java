package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One field of a strategy or a data source as the quoting setup shows it: its key, the field id and
 * name, and its value. The value loaded from the quoting server is kept beside the one edited in
 * the setup, so the setup can show what changed.
 */
public class QuotingRow implements Cloneable, SourceUnit {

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

	@Override
	public String getCode(boolean original) {
		return getValue(original);
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** A value from the server: both the edited and the loaded value. */
	public void load(String value) {
		this.value = value;
		this.original = value;
	}

	/**
	 * Loads the values of the keys given into rows (key to QuotingRow, in the server's order): a
	 * key not held yet gets a row of its own.
	 */
	public static void load(Map rows, Properties values, List keys) {
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			QuotingRow row = (QuotingRow) rows.get(key);
			if (row == null) {
				rows.put(key, new QuotingRow(key, key, key, values.getProperty(key), true));
			} else {
				row.load(values.getProperty(key));
			}
		}
	}

	/** A copy of rows whose rows are copies, for a clone of their holder. */
	public static Map copy(Map rows) {
		Map copy = new LinkedHashMap();
		for (Iterator it = rows.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			copy.put(e.getKey(), ((QuotingRow) e.getValue()).clone());
		}
		return copy;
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
