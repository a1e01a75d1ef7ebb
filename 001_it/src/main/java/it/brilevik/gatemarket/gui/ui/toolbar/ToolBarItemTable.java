/*
 * A JTable over ToolBarTableModel that shows one check box row per toolbar. Apart from the model,
 * it keeps a list of row indexes the user has toggled but not yet applied. The cell editor adds
 * and removes rows in that list, the renderer reads it, and the OK and Cancel listeners consume
 * and clear it.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JToolBar;

/**
 * Table listing the toolbars; rows whose state the user toggled are kept as pending changes.
 */
public class ToolBarItemTable extends JTable {
	/**
	 * Holds boxed row indexes; each row appears at most once, because toggleRow removes an
	 * existing entry instead of adding a second one.
	 */
	private List listStateChangeRecognizer;

	public ToolBarItemTable() {
		super();
		
		setOpaque(false);
		
		listStateChangeRecognizer = new ArrayList();

		setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		getTableHeader().setReorderingAllowed(false);
		// The model reports JCheckBox as column 0's class, so the renderer and editor registered
		// next apply to that column.
		setModel(new ToolBarTableModel(this));
		setDefaultRenderer(JCheckBox.class, new CheckBoxRowRenderer(this));
		setDefaultEditor(JCheckBox.class, new CheckBoxCellEditor(this));
	}
	
	/**
	 * Discards all pending changes.
	 */
	public void clearStateChanges() {
		listStateChangeRecognizer.clear();
	}
	
	/**
	 * Adds or removes the row from the pending changes.
	 */
	public void toggleRow(int row) {
		// indexOf and contains compare Integers by value, so a fresh box matches a stored one.
		int index = listStateChangeRecognizer.indexOf(new Integer(row));
		
		if (index == -1) {
			listStateChangeRecognizer.add(new Integer(row));
		}
		else {
			// remove(int) takes the list position found above, not the row number.
			listStateChangeRecognizer.remove(index);
		}		
		
		((ToolBarTableModel) getModel()).fireTableRowsUpdated(row, row);
	}
	
	public boolean isRowChecked(int row) {
		return listStateChangeRecognizer.contains(new Integer(row));
	}

	/**
	 * Returns the live list, so callers see later toggles and clears.
	 */
	public List getCheckedRows() {
		return listStateChangeRecognizer;
	}
		
	public int indexOfToolBar(String id) {
		return ((ToolBarTableModel) getModel()).indexOfToolBar(id);
	}

	public void addToolBarRow(JToolBar toolbar) {
		ToolBarEntry row = new ToolBarEntry(this);
		row.toolBar = toolbar;
		// Rows start selected; if the toolbar is hidden later, ToolBarVisibilityListener resets
		// the flag.
		row.selected = true;
		((ToolBarTableModel) getModel()).addRow(row);
	}

	public void setRowSelected(int index, boolean value) {
		((ToolBarTableModel) getModel()).setRowSelected(index, value);
	}
	
	public boolean isSelected(int index) {
		return ((ToolBarTableModel) getModel()).isSelected(index);
	}
	
	public JToolBar getToolBarAt(int index) {
		return ((ToolBarTableModel) getModel()).getToolBarAt(index);
	}	 
}
