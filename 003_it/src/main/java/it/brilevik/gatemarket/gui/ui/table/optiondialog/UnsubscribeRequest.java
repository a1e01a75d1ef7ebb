package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import javax.swing.table.TableColumn;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;

/**
 * A column node of the column trees: the table column and the header group it belongs to (null
 * for a column outside any group). Shown by the column's header text.
 */
class UnsubscribeRequest {

	final TableColumn column;
	final ColumnGroup parent;

	UnsubscribeRequest(TableColumn column, ColumnGroup parent) {
		this.column = column;
		this.parent = parent;
	}

	// Two nodes are the same when they stand for the same column.
	public boolean equals(Object other) {
		return other instanceof UnsubscribeRequest && ((UnsubscribeRequest) other).column == column;
	}

	public int hashCode() {
		return System.identityHashCode(column);
	}

	public String toString() {
		return String.valueOf(column.getHeaderValue());
	}
}
