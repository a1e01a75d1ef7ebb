/*
 * A Runnable that, when run, removes the row for the stored value from a KeyedTableModel; the
 * panel reference is kept alongside.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class RowRemover implements Runnable {
	final KeyedTableModel tableModel;
	final Object rowValue;
	final PositionTreePanel positionTreePanel;

	RowRemover(PositionTreePanel positionTreePanel, KeyedTableModel tableModel, Object rowValue) {
		this.positionTreePanel = positionTreePanel;
		this.tableModel = tableModel;
		this.rowValue = rowValue;
	}

	public void run() {
		tableModel.removeRow(rowValue);
	}
}
