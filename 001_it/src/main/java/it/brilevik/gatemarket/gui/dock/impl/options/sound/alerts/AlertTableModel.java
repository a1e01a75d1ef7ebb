/*
 * Swing table model that keeps alert rows as String arrays in a list, newest first, and holds at
 * most 100 of them. After destroy drops the list, the counts read as zero, cell reads return null
 * and writes are ignored.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.util.LinkedList;

import javax.swing.table.AbstractTableModel;

public class AlertTableModel extends AbstractTableModel  {
	String[] columnName = { "Type", "Date", "Time", "Source", "Message"};
	/**
	 * Raw list of String[] rows; index 0 is always the newest row.
	 */
	LinkedList listOfRows;
    public static final String MSGTYPE = "Type";
    public static final String DATE = "Date";
    public static final String TIME = "Time";
    public static final String SOURCE = "Source";
    public static final String MESSAGE = "Message";

	public AlertTableModel() {
		listOfRows = new LinkedList();
	}
	public String getColumnName(int c) {
		return columnName[c];
	}

	public int getRowCount() {
		if (listOfRows==null) return 0;
		return listOfRows.size();
	}

	public int getColumnCount() {
		return columnName.length;
	}

	public Object getValueAt(int r, int c) {
		if (listOfRows==null) return null;
		return ((String[]) listOfRows.get(r))[c];
	}
	
	public Class getColumnClass(int c) {
		return String.class;
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	/**
	 * Column 0 is ignored. For any other column the value goes to array slot colIndex-1, and that
	 * shifted cell is the one reported: setValueAt(v, 2, 3) writes row 2's element 2 and fires an
	 * update for cell (2, 2).
	 */
	public void setValueAt(Object value, int rowIndex, int colIndex) {
		if (colIndex==0) return;
		if (listOfRows==null) return;
	  ((String[]) listOfRows.get(rowIndex))[colIndex-1] = (String) value;
	  fireTableCellUpdated(rowIndex, colIndex-1);
	}
	
	public void addRow(String[] student) {
		if (listOfRows==null) return;
		listOfRows.addFirst(student);
		// The insert is reported before any trimming, so listeners see the new row at index 0
		// first.
		fireTableRowsInserted(0, 0);
		int numRows = listOfRows.size();
		// keep at most 100 rows, dropping the oldest
		if(numRows > 100){
			listOfRows.removeLast();
			int lastRow = numRows -1;
			fireTableRowsDeleted(lastRow, lastRow);
		}
	}
	
	public void clearRows() {
		if (listOfRows==null) return;
		int numRows = listOfRows.size();
		listOfRows.clear();
		// Fired only when the model held rows.
		if (numRows > 0) fireTableRowsDeleted(0, numRows - 1);
	}
	
	public void destroy() {
		if (listOfRows==null) return;
		listOfRows.clear();
		listOfRows=null;
	}
	
}
