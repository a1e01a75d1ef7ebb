package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A quote field as a contribution class, a data source descriptor or a market defines it: its id,
 * its value, its side or type, modification type, source type and name (ContributionClassField:
 * FieldID, FieldSide, FieldModType, FieldSourceType, FieldName), and the values it may take
 * (MarketFieldValues: code and text). The markets' option lists are registered once for the
 * quoting tool, by market and field id; those of all markets under ALL_MARKETS.
 */
public class FieldOptions implements Cloneable {

	public static final String ALL_MARKETS = "ALL_MARKETS";

	private static final Map registry = new HashMap();

	private final String id;

	private FieldValue value;

	private final int fieldType;

	private final String fieldFormat;

	private final String fieldFlags;

	private final String fieldName;

	private List options = new ArrayList();

	public FieldOptions(String id, FieldValue value, int fieldType) {
		this(id, value, fieldType, null, null, null);
	}

	public FieldOptions(String id, FieldValue value, int fieldType, String fieldFormat, String fieldFlags,
			String fieldName) {
		this.id = id;
		this.value = value;
		this.fieldType = fieldType;
		this.fieldFormat = fieldFormat;
		this.fieldFlags = fieldFlags;
		this.fieldName = fieldName;
	}

	/** Forgets the option lists of an earlier start of the quoting tool (unit: the tool's id). */
	public static void initialize(String unit) {
		synchronized (registry) {
			registry.clear();
		}
	}

	/** The options of a field on a market, registered (a second create keeps the first). */
	public static FieldOptions create(String market, String id, FieldValue value, int fieldType) {
		synchronized (registry) {
			String key = market + '\\' + id;
			FieldOptions options = (FieldOptions) registry.get(key);
			if (options == null) {
				options = new FieldOptions(id, value, fieldType);
				registry.put(key, options);
			}
			return options;
		}
	}

	/** The options of a field on a market, else those of all markets; null when neither holds it. */
	public static FieldOptions find(String market, String id) {
		synchronized (registry) {
			FieldOptions options = (FieldOptions) registry.get(market + '\\' + id);
			return options != null ? options : (FieldOptions) registry.get(ALL_MARKETS + '\\' + id);
		}
	}

	/** The options of a field for all markets. */
	public static FieldOptions lookup(String id) {
		return find(ALL_MARKETS, id);
	}

	public static FieldOptions forId(String id) {
		return lookup(id);
	}

	public static FieldOptions forFieldId(String id) {
		return lookup(id);
	}

	public String getId() {
		return id;
	}

	public FieldValue getValue() {
		return value;
	}

	public void setValue(FieldValue value) {
		this.value = value;
	}

	/** A value the field may take (a pair of FieldValues of MarketFieldValues). */
	public void setValue(String code, String description) {
		addOption(code, description);
	}

	public void addOption(String code, String description) {
		add(new FieldValue(code, description));
	}

	/** Adds a value the field may take, in place of one of the same code. */
	public void add(FieldValue option) {
		int i = options.indexOf(option);
		if (i < 0) {
			options.add(option);
		} else {
			options.set(i, option);
		}
	}

	/** The value of that code among the field's options, null when it is not one. */
	public FieldValue findItem(String code) {
		for (Iterator it = options.iterator(); it.hasNext();) {
			FieldValue v = (FieldValue) it.next();
			if (String.valueOf(code).equals(v.getCode(false))) {
				return v;
			}
		}
		return null;
	}

	public FieldValue getHandler(String code) {
		return findItem(code);
	}

	public FieldValue getOverride(String code) {
		return findItem(code);
	}

	public List getOptions() {
		return options;
	}

	public List getChoices() {
		return options;
	}

	/** FieldSide of a contribution class's field (-1 a descriptor's field). */
	public int getFieldType() {
		return fieldType;
	}

	/** FieldModType. */
	public String getFieldFormat() {
		return fieldFormat;
	}

	/** FieldSourceType. */
	public String getFieldFlags() {
		return fieldFlags;
	}

	/** FieldName. */
	public String getFieldName() {
		return fieldName;
	}

	/** The names older callers give the four above, to copy a field with another value. */
	public int getDefaultValue() {
		return fieldType;
	}

	public String getMinValue() {
		return fieldFormat;
	}

	public String getMaxValue() {
		return fieldFlags;
	}

	public String getName() {
		return fieldName;
	}

	@Override
	public FieldOptions clone() {
		try {
			FieldOptions copy = (FieldOptions) super.clone();
			copy.options = new ArrayList(options);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	@Override
	public String toString() {
		return value == null ? "" : value.getDescription();
	}
}
