/*
 * Table model for combo legs. Each row is an AlignedCell array of instrument, ratio and side, and
 * the model puts a generated row-number column in front, so model column c maps to array index
 * c-1. The row-number and instrument columns are read-only.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

class LegTableModel extends AbstractTableModel {
	List rows;
	private String[] colNames;
	private static Comparator comparator = new FlagRowComparator();

	public LegTableModel (String[] colNames) {
		this.colNames = colNames;
		rows = new ArrayList();
	}

	public void addRow (AlignedCell[] row) {
		int ix = getRowCount();
		rows.add (row);
		fireTableRowsInserted (ix, ix);
	}

	public AlignedCell[] getRow (int ix) {
		return (AlignedCell[]) rows.get (ix);
	}

	public void remove (int ix) {
		rows.remove (ix);
		fireTableRowsDeleted (ix, ix);
	}

	public int getColumnCount() {
		// One more than the names, for the row-number column: 3 names give 4 columns.
		return colNames.length + 1;
	}

	public int getRowCount() {
		return rows.size();
	}

	public void setValueAt (Object val, int row, int col) {
		((AlignedCell[])rows.get (row))[col-1] = (AlignedCell) val;
	}
	
	public Object getValueAt (int row, int col) {
		AlignedCell[] ret = (AlignedCell[]) rows.get (row);
		if (col == 0) {
			// Row numbers are 1-based and built on each call, so row 0 shows "1", right-aligned.
			Integer rowNum = Integer.valueOf (row+1);
			return new AlignedCell (rowNum, String.valueOf (rowNum.intValue()), SwingConstants.RIGHT);
		} else {
			return (col < getColumnCount()) ? ret[col-1] : null;
		}
	}
	
	public String getColumnName (int index) {
		return (index == 0 ? "" : colNames[index-1]);
	}
	
	public boolean isCellEditable (int row, int col) {
		return col != 0 && col != 1;
	}

	public void sort () {
		// Reorders the rows with FlagRowComparator; no table event is fired here.
		Collections.sort (rows, comparator);
	}
}
