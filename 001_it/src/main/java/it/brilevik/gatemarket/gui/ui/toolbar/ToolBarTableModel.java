/*
 * Stores the toolbar table's rows as ToolBarEntry objects in the order they were added. It shows
 * them to JTable as one editable column of class JCheckBox, so the table's check box renderer and
 * editor take it over. ToolBarItemTable wraps these row accessors. Rows are only appended here, so
 * an index keeps pointing at the same toolbar.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JToolBar;
import javax.swing.table.AbstractTableModel;

/**
 * Single-column model holding one {@link ToolBarEntry} per row.
 */
class ToolBarTableModel extends AbstractTableModel {
	
	List rows = new ArrayList();

	final ToolBarItemTable itemTable;

	public ToolBarTableModel(ToolBarItemTable itemTable) {
	    super();
	    this.itemTable = itemTable;
	}

	public int getColumnCount() {
		return 1;
	}
	
	public int getRowCount() {
		return rows.size();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Returns the whole entry; the renderer uses its toString as the label.
		return (ToolBarEntry) rows.get(rowIndex);
	}
	
	public Class getColumnClass(int column) {
		if (column == 0) {
			return JCheckBox.class;
		}
		else {
			return String.class;
		}
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Stores the value as the row's toolbar; indexes out of range are ignored without an
		// error.
		if (rowIndex < getRowCount() && columnIndex < getColumnCount()) {	
			((ToolBarEntry)rows.get(rowIndex)).toolBar = (JToolBar) aValue;
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}
	
	public void addRow(ToolBarEntry row) {
		rows.add(row);
		// Tells the table about the single new last row.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/**
	 * @return the row of the toolbar with the given name, or -1
	 */
	public int indexOfToolBar(String id) {
		// Matches by toolbar name through ToolBarEntry.equals with a String and returns the first
		// match; e.g. names A, B, B with id B give 1.
		boolean match = false;
		int index = 0;
		while (index < rows.size() && !match) {
			match = ((ToolBarEntry) rows.get(index)).equals(id);			
			index += match ? 0 : 1;
		}
		
		if (match) {
			return index;
		}
		else {
			return -1;
		}
	}

	public void setRowSelected(int index, boolean value) {
		((ToolBarEntry)rows.get(index)).selected = value;
		// Only the selected flag changed, so just cell (index, 0) is repainted.
		fireTableCellUpdated(index, 0);
	}
	
	public boolean isSelected(int index) {
		return ((ToolBarEntry)rows.get(index)).selected;
	}

	public JToolBar getToolBarAt(int index) {
		return ((ToolBarEntry)rows.get(index)).toolBar;
	}
}
