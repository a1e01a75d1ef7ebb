/*
 * Turns a click on a table cell into a toggle of that row's pending state instead of a real edit.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

class CheckBoxCellEditor extends DefaultCellEditor {

	final ToolBarItemTable toolBarItemTable;

	public CheckBoxCellEditor(ToolBarItemTable toolBarItemTable) {

		super(new JCheckBox());
		this.toolBarItemTable = toolBarItemTable;
	}

	/**
	 * Returning null means JTable installs no editor component. The click therefore only flips the
	 * row in the table's pending list and fires a row update.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		((ToolBarItemTable) table).toggleRow(row);

		return null;
	}
}
