package it.brilevik.gatemarket.gui.ui.toolbar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JToolBar;

/**
 * Table shown in the CustomizePanel using ToolBarItemTableModel and ToolBarRow
 * 
 */

public class ToolBarItemTable extends JTable {

	/**
	 * Indices of rows whose checkbox the user toggled since the last clear; a second toggle
	 * removes the index again.
	 */
	private List listStateChangeRecognizer;

	public ToolBarItemTable() {

		super();

		setOpaque(false);

		listStateChangeRecognizer = new ArrayList();

		setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);

		getTableHeader().setReorderingAllowed(false);

		// The model is set before the renderer and editor, which both read row state from it.
		setModel(new ToolBarItemTableModel(this));

		setDefaultRenderer(JCheckBox.class, new CheckBoxCellRenderer(this));

		setDefaultEditor(JCheckBox.class, new CheckBoxCellEditor(this));
	}

	public void clearSelectedRows() {

		listStateChangeRecognizer.clear();
	}

	/**
	 * This method changes the "selected" state of the row and changes the
	 * component state fireing TableRowsUpdated event
	 * 
	 * @param rowIndex
	 */
	public void toggleRow(int rowIndex) {

		int currentRowStateIndex = listStateChangeRecognizer
				.indexOf(new Integer(rowIndex));

		// This list works as a set, so toggling a row twice brings it back to unchanged.
		if (currentRowStateIndex == -1) // Row state not changed yet
		{
			listStateChangeRecognizer.add(new Integer(rowIndex));
		} else {
			listStateChangeRecognizer.remove(currentRowStateIndex);
		}

		((ToolBarItemTableModel) getModel()).fireTableRowsUpdated(rowIndex,
				rowIndex);
	}

	public boolean isRowChecked(int rowIndex) {

		return listStateChangeRecognizer.contains(new Integer(rowIndex));
	}

	/**
	 * 
	 * @return a List of Integers representing the row whom state has been
	 *         changed
	 */
	public List getCheckedRows() {

		return listStateChangeRecognizer;
	}

	public int indexOfToolBar(String name) {
		return ((ToolBarItemTableModel) getModel()).indexOfRow(name);
	}

	/**
	 * New rows start as selected, matching a toolbar that is visible when added.
	 */
	public void addToolBar(JToolBar toolBar) {
		ToolBarRow row = new ToolBarRow(this);
		row.toolBar = toolBar;
		row.selected = true;
		((ToolBarItemTableModel) getModel()).addRow(row);
	}

	public void setRowSelected(int rowIndex, boolean state) {
		((ToolBarItemTableModel) getModel()).setRowSelected(rowIndex, state);
	}

	public boolean isSelected(int rowIndex) {
		return ((ToolBarItemTableModel) getModel()).isSelected(rowIndex);
	}

	public JToolBar getToolBar(int rowIndex) {
		return ((ToolBarItemTableModel) getModel()).getToolBar(rowIndex);
	}

}
