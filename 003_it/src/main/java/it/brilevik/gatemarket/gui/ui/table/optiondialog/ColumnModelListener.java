package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Rebuilds the owner's column trees whenever columns are added, removed or moved on the table
 * itself.
 */
class ColumnModelListener implements TableColumnModelListener {

	final ColumnOptionDialog owner;

	ColumnModelListener(ColumnOptionDialog owner) {
		this.owner = owner;
	}

	public void columnAdded(TableColumnModelEvent e) {
		owner.reload();
	}

	public void columnRemoved(TableColumnModelEvent e) {
		owner.reload();
	}

	public void columnMoved(TableColumnModelEvent e) {
		// A move with equal indices changes nothing.
		if(e.getFromIndex() != e.getToIndex()) {
			owner.reload();
		}
	}

	public void columnMarginChanged(ChangeEvent e) {
	}

	public void columnSelectionChanged(ListSelectionEvent e) {
	}
}
