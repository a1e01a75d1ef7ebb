/*
 * Two-level map from row key to column key to value. put creates a row on first use, and getRow
 * returns null for an unknown row.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TableMap extends BaseObject {
	Map rowMap = new HashMap();

	public void put(final String rowKey, final String colKey, final Object value) {
		getOrCreateRow(rowKey).put(colKey, value);
	}

	private Map getOrCreateRow(final String rowKey) {
		Map row = (Map) rowMap.get(rowKey);
		if (row == null) {
			row = new HashMap();
			rowMap.put(rowKey, row);
		}
		return row;
	}

	public Iterator getRowKeys() {
		return rowMap.keySet().iterator();
	}

	public Map getRow(final String rowKey) {
		// Returns the live inner map, so changes to it alter the table.
		return (Map) rowMap.get(rowKey);
	}
}
