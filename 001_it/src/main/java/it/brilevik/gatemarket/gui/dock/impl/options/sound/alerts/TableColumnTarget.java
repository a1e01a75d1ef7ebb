/*
 * Holds a table, a key and a column index together. destroy drops only the table reference; after
 * that getTable returns null, while the key and column stay readable.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import it.brilevik.gatemarket.gui.ui.table.GTable;

class TableColumnTarget {
	GTable table;
	String key;
	int column;
	public TableColumnTarget(GTable table, String key, int column) {
		super();
		this.table = table;
		this.key = key;
		this.column = column;
	}
	public int getColumn() {
		return column;
	}
	public String getKey() {
		return key;
	}
	public GTable getTable() {
		return table;
	}
	public void destroy() {
		table=null;		
	}

}
