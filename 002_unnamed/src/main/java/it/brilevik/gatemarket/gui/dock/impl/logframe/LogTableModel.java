/*
 * Keeps log rows as String arrays in a linked list, newest first, and exposes them read-only with
 * a computed Index column in front. Column 0 is generated from the row position; each later column
 * reads array entry column - 1. The column count is the length of the name array.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class LogTableModel extends AbstractTableModel {
    String columnName[] = {LogPanel.DATE, LogPanel.TIME, LogPanel.SOURCE, LogPanel.TYPE, LogPanel.MESSAGE, LogPanel.MARK};
    List listOfRows = new LinkedList();
    final LogPanel logPanel;

    public LogTableModel(LogPanel logPanel) {
        this.logPanel = logPanel;
    }

    @Override
    public String getColumnName(int column) {
        // Column 0 is titled Index and the rest shift by one, e.g. column 4 takes columnName[3],
        // Type.
        if (column ==0 )
            return "Index"; 
        else
           return columnName[column - 1];
    }

    @Override
    public int getRowCount() {
        return listOfRows.size();
    }

    @Override
    public int getColumnCount() {
        return columnName.length ;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Index counts from the oldest row: with 3 rows, view row 0 (newest) shows 2 and row 2
        // shows 0, so a row keeps its number as newer rows arrive above it.
        if (columnIndex == 0)
            return String.valueOf(listOfRows.size() - 1 - rowIndex);
        else
            return ((String[]) listOfRows.get(rowIndex))[columnIndex - 1];
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public void setValueAt(Object o, int rowIndex, int columnIndex) {
        if (columnIndex == 0)
            return;
        
        ((String[]) listOfRows.get(rowIndex))[columnIndex - 1] = (String) o;
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void addRow(String[] row) {
        // Inserting at the front keeps the newest row at the top, reported as a single inserted
        // row 0.
        listOfRows.add(0, row);
        fireTableRowsInserted(0, 0);
    }

    public void clearRows() {
        int size = listOfRows.size();
        listOfRows.clear();
        // Reports rows 0 to size - 1, the removed rows, when there were any.
        if (size > 0)
            fireTableRowsDeleted(0, size - 1);
    }
}
