package unnamed;

/**
 * Runnable that removes one row, found by its value, from the column model.
 */
class RowRemover implements Runnable {
	final ColumnModel tableModel;
	final Object rowValue;
	final PositionTreePanel positionTreePanel;

	RowRemover(PositionTreePanel positionTreePanel, ColumnModel tableModel, Object rowValue) {
		this.positionTreePanel = positionTreePanel;
		this.tableModel = tableModel;
		this.rowValue = rowValue;
	}

	public void run() {
		tableModel.removeRow(rowValue);
	}
}
