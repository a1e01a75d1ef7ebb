package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.Comparator;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

/**
 * Orders column names as the table shows them: visible columns by their position, hidden columns
 * after them.
 */
class ColumnOrderComparator implements Comparator {

	final TableContext table;

	ColumnOrderComparator(TableContext table) {
		this.table = table;
	}

	public int compare(Object o1, Object o2) {
		return Integer.compare(position((String) o1), position((String) o2));
	}

	// A hidden column has no position in the column model.
	private int position(String column) {
		return table.isColumnVisibleEx(column, 1) ? table.getColumnIndex(column, 1) : Integer.MAX_VALUE;
	}
}
