/*
 * Decides whether a row passes a column filter, reading the cell from the record map under the
 * filter's column name. An empty or null value list passes only blank cells. A plain list passes
 * cells equal to one of its values. A wildcard filter matches the first value, as a pattern,
 * against the whole displayed text.
 */
package it.brilevik.gatemarket.gui.ui.table;

import unnamed.ColumnFilter2;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * Column filter matching the exact values or a wildcard pattern.
 */
class PatternColumnFilter extends ColumnFilter2 {

	final FilterController owner;

	PatternColumnFilter(FilterController owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean accept(Map record, Object rowKey, GTable table) {
		String colKey = getColumnName();
		Object value = record.get(colKey);

		List filterValues = getValues();
		if (filterValues == null || filterValues.isEmpty()) {
			return value == null || value.equals("");
		} else if (!isWildcard()) {
			return filterValues.contains(value);
		}

		// isWildcard.

		if (colKey == null)
			return true;

		// The displayed text is used only when a table is given; otherwise the raw record value is
		// used, and any non-String value fails.
		Object formtedValue = null;
		if (table == null)
			formtedValue = record.get(colKey);
		else
			formtedValue = table.getVisibleValue(rowKey, colKey); // keyed column table

		if (formtedValue == null)
			return false;
		else if (!(formtedValue instanceof String))
			return false;

		String v = (String) formtedValue;
		String x = filterValues.get(0).toString();
		x = GuiConstants.replaceControlChars(x);
		return GuiConstants.wildcardToPattern(x).matcher(v).matches();
	}
}
