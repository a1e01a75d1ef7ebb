/*
 * Keeps values in one HashMap under a composite "row*column" string key, with two lists recording
 * the order in which row and column keys were first put. get with a null row or column key returns
 * a whole column or row as a Properties. getValueAt turns indices into keys through those lists,
 * where -1 stands for a null key.
 */
package it.brilevik.gatemarket.server.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * table of values indexed by a row key and a column key
 */
public class DataTable {
	private Map values;
	/**
	 * Row keys in first-put order; index positions here drive getRowKey and getValueAt.
	 */
	private List rowKeys;
	private List columnKeys;
	
	public DataTable() {
		values = new HashMap();
		rowKeys = new ArrayList();
		columnKeys = new ArrayList();
	}
	
	/**
	 * Null keys are ignored, and a null value deletes the entry instead of storing it;
	 * put("r1","c2",x) stores x under "r1*c2" and appends r1 and c2 only if not yet listed.
	 */
	public void put(String rowKey, String columnKey, Object value) {
		if ((rowKey == null) || (columnKey == null))
			return;
		if (value == null) {
			remove(rowKey, columnKey);
		}
		else {
			values.put(rowKey + '*' + columnKey, value);
			if (!rowKeys.contains(rowKey))
				rowKeys.add(rowKey);
			if (!columnKeys.contains(columnKey))
				columnKeys.add(columnKey);
		}
	}
	
	public Object get(String rowKey, String columnKey) {
		String key = new StringBuffer().append(rowKey).append('*').append(columnKey).toString().intern();
		// With no row key, gathers the column across every listed row, keyed by row key; rows
		// without a value are skipped because Properties cannot hold nulls.
		if (rowKey == null) {
			Object value = null;
			String curRowKey;
			Properties p = new Properties();
			for (int i = 0; i  < rowKeys.size(); i++) {
				curRowKey = (String) rowKeys.get(i);
				value = values.get(curRowKey + '*' + columnKey);
				if (value != null)
					p.put(curRowKey, value);
			}
			return p;
		}
		else if (columnKey == null) {
			Object value = null;
			String curColumnKey;
			Properties p = new Properties();
			for (int i = 0; i < columnKeys.size(); i++) {
				curColumnKey = (String) columnKeys.get(i);
				value = values.get(rowKey + '*' + curColumnKey);
				if (value != null)
					p.put(curColumnKey, value);
			}
			return p;
		}
		else {
			return values.get(key);
		}
	}
	
	/**
	 * An index at or past the count gives null; -1 selects a whole row or column, so
	 * getValueAt(-1, 0) returns column 0 for every row.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if ((rowIndex >= getRowCount()) || (columnIndex >= getColumnCount()))
			return null;
		String rowKey = (rowIndex == -1 ? null : (String) rowKeys.get(rowIndex));
		String columnKey = (columnIndex == -1 ? null : (String) columnKeys.get(columnIndex));
		return get(rowKey, columnKey);
	}
	
	public int getRowCount() {
		return rowKeys.size();
	}
	
	public String getRowKey(int rowIndex) {
		return (String) rowKeys.get(rowIndex);
	}
	
	public String getColumnName(int columnIndex) {
		return (String) columnKeys.get(columnIndex);
	}
	
	public int getColumnCount() {
		return columnKeys.size();
	}
	
	/**
	 * Deletes only the stored value and returns it, or null if absent.
	 */
	public Object remove(String rowKey, String columnKey) {
		return values.remove(rowKey + '*' + columnKey);
	}
	
	private void addToMultiMap(Map map, String key, Object value) {
		List list = (List) map.get(key);
		if (list == null) {
			list = new ArrayList();
			map.put(key, list);
		}
		if (!list.contains(value))
			list.add(value);
	}
	
	private void removeFromMultiMap(Map map, String key, Object value) {
		List list = (List) map.get(key);
		if (list != null)
			list.remove(value);
	}
}
