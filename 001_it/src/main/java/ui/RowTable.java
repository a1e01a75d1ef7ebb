/*
 * Base table over a DefaultTableModel with a fixed column count, two by default, whose rows are
 * read and written as lists of String arrays. Only column 1 is editable, and only while the editor
 * mode is 1 or 2. columnMarginChanged turns off editor removal during a resize, so an open
 * FunctionCellEditor stays open.
 */
package ui;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;


public  abstract class RowTable  extends JTable {
	public abstract void clear();
	protected MetaTypePanel metaTypeInstanceTab;
	protected int colNumber;
	protected boolean canRemoveEditor = true;
	
	public RowTable(MetaTypePanel metaTypeInstanceTab) {
		this(metaTypeInstanceTab, 2);
	}
	public RowTable(MetaTypePanel metaTypeInstanceTab, int colNumber) {
		super(new DefaultTableModel( 0, colNumber) );
		this.metaTypeInstanceTab = metaTypeInstanceTab;
		this.colNumber = colNumber;
		setRowSelectionAllowed(true);
	}
	@Override
	public boolean isCellEditable(int row, int col) {
		// cells are editable only while the editor is in mode 1 or 2
		if(metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().getMode() != 1 &&
			metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().getMode() != 2) return false;
		else return isValueColumn(row, col);
	}
	protected boolean isValueColumn(int row, int col) {
		if( col == 1)  return true;
		else return false;
	}
	protected void resetRowCount(int rows) {
		ColorScheme.setRowCount(this, rows);
	}
	/**
	 * Each cell is cast to String, so a value of any other type in the model throws
	 * ClassCastException.
	 */
	public java.util.List getRows() {
		java.util.List rows = new java.util.ArrayList(getRowCount());
		for(int i=0; i < getRowCount(); i++) {
			String[] row = new String[colNumber];
			for(int j=0; j < colNumber; j++)
				row[j] = (String)getValueAt(i,j);
			rows.add(row);
		}
		return rows;
	}
	/**
	 * Each entry must be a String array with at least colNumber elements; the table is emptied
	 * first, so an empty list leaves no rows.
	 */
	public void setRows(java.util.List inputList) {
		resetRowCount(0);
		for(int k = 0; k < inputList.size(); k++) {
			((DefaultTableModel)getModel()).addRow(new Object[colNumber]);
			for(int j=0; j < colNumber; j++)
				setValueAt(((String[])inputList.get(k))[j], k, j);
		}
	}
	
	@Override
	public void removeEditor() {
		if(canRemoveEditor) super.removeEditor();
	}
	@Override
	public void columnMarginChanged(ChangeEvent e) {
		if(isEditing() &&  getCellEditor() instanceof FunctionCellEditor) {
			canRemoveEditor = false;
			super.columnMarginChanged(e);
			canRemoveEditor = true;
		}
		else super.columnMarginChanged(e);
	}
}
