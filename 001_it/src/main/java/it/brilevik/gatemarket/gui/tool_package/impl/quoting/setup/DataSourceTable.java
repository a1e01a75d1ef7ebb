package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * The table of the data source values: a cell's editor starts with its text selected, so a value
 * typed replaces it.
 */
class DataSourceTable extends JTable {

	DataSourceTable(TableModel model) {
		super(model);
	}

	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		boolean editing = super.editCellAt(row, column, e);
		if (editing && getEditorComponent() instanceof JTextComponent)
			((JTextComponent) getEditorComponent()).selectAll();
		return editing;
	}
}
