/*
 * Backs the customize table with one ToolBarRow per toolbar, in the order the toolbars were added.
 * It has a single column whose class is JCheckBox, which routes each cell to the check-box
 * renderer and editor registered for that class.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JToolBar;
import javax.swing.table.AbstractTableModel;

class ToolBarItemTableModel extends AbstractTableModel {
	/**
	 * A List of ToolBarRow Objects. Each object represents a row.
	 */
	List rows = new ArrayList();

	final ToolBarItemTable toolBarItemTable;

	public ToolBarItemTableModel(ToolBarItemTable toolBarItemTable) {

		super();
		this.toolBarItemTable = toolBarItemTable;
	}

	public int getColumnCount() {
		return 1;
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Returns the whole ToolBarRow for any column, and the renderer turns it into text through
		// its toString.
		return (ToolBarRow) rows.get(rowIndex);
	}

	public Class getColumnClass(int columnIndex) {

		if (columnIndex == 0) {
			return JCheckBox.class;
		} else {
			return String.class;
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0 ? true : false;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {

		if ((rowIndex < getRowCount()) && (columnIndex < getColumnCount()) == true) {
			((ToolBarRow) rows.get(rowIndex)).toolBar = (JToolBar) value;
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}

	public void addRow(ToolBarRow rowData) {
		rows.add(rowData);
		// Only the new last row is reported as inserted.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/**
	 * 
	 * @param name
	 * @return the index of the row with the given toolbar name, or -1
	 */
	public int indexOfRow(String name) {

		boolean found = false;
		int index = 0;

		// The step adds 0 once a match is found, so index stops on the matching row. With names A
		// and B, searching for B moves to 1, matches there, and returns 1. With no match, index
		// ends at rows.size() and -1 is returned.
		for (index = 0; (index < rows.size()) && (found == false); index += found ? 0 : 1) {

			ToolBarRow toolBarRow = (ToolBarRow) rows.get(index);
			// Relies on ToolBarRow.equals accepting a String and comparing it with the toolbar's
			// name.
			found |= toolBarRow.equals(name);
		}

		if (found == true) {
			return index;
		}

		return -1;
	}

	public void setRowSelected(int rowIndex, boolean state) {
		((ToolBarRow) rows.get(rowIndex)).selected = state;
		fireTableCellUpdated(rowIndex, 0);
	}

	public boolean isSelected(int rowIndex) {
		return ((ToolBarRow) rows.get(rowIndex)).selected;
	}

	public JToolBar getToolBar(int rowIndex) {
		return ((ToolBarRow) rows.get(rowIndex)).toolBar;
	}

}
