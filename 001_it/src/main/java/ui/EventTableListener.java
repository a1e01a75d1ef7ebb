/*
 * Listener for the events table that labels new rows, marks the owner when an added row starts
 * editing, and renumbers and re-collects events after rows are deleted. Its other callbacks do
 * nothing.
 */
package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;

import javax.swing.table.TableCellEditor;

class EventTableListener implements TableEditorListener {

	final ComboItemRenderer outer;
	
	EventTableListener(ComboItemRenderer comboItemRenderer) {
		outer = comboItemRenderer;
	}

	@Override
	public void beforeAdd() {
	}
	
	@Override
	public void afterAdd() {
	}

	@Override
	public Object[] newRowValues() {
		// The label uses the row count at the time of the call, e.g. with three rows present the
		// label is "  event 3". The value column starts empty.
		return new Object[] {
				"  event "+outer.getRowCount(),
				null };
	}

	@Override
	public void editingStarted(TableCellEditor myEditor) {
		((FunctionCellEditor) myEditor).beforeEdit();
		// Setting this flag makes the cell editor's cancel path remove the newly added last row.
		outer.tmpEditOnAdd = true;
	}

	@Override
	public void rowEdited(int row) {
	}

	@Override
	public void rowsRemoved() {
	}
	
	@Override
	public void rowsMoved() {
	}
	
	@Override
	public void rowsDeleted(int[] rows, Object[][] oldRowValues) {
		outer.propsEvHnd.numberRows(outer, "  event ");

		int myRow = outer.getSelectedRow();
		outer.propsEvHnd.collectEvents();
		outer.getSelectionModel().setSelectionInterval(myRow, myRow);
	}

	@Override
	public void rowsSelected(int[] rows) {
		// not used: collection is performed in the update method
	}

}
