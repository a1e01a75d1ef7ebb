/*
 * Stores log rows as string arrays, newest first, behind a read-only table model that puts a
 * computed Index column in front.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class LogTableModel extends AbstractTableModel {

  String[] columnName = {LogPanel.DATE, LogPanel.TIME, LogPanel.SOURCE, LogPanel.TYPE, LogPanel.MESSAGE, LogPanel.MARK};
  List listOfRows = new LinkedList();

  public LogTableModel() {
    super();
  }

  public String getColumnName(int column) {
    if (column == 0) {
      return "Index";
    }
    return columnName[column - 1];
  }

  public int getRowCount() {
    return listOfRows.size();
  }

  public int getColumnCount() {
    return columnName.length;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    if (columnIndex == 0) {
      // The index counts from the oldest row: with 3 rows, row 0 shows 2 and row 2 shows 0, so an
      // existing row keeps its index when new rows are added on top.
      return String.valueOf((listOfRows.size() - 1) - rowIndex);
    }
    // Table column n reads element n-1 of the stored row array.
    return ((String[]) listOfRows.get(rowIndex))[columnIndex - 1];
  }

  public Class getColumnClass(int columnIndex) {
    return String.class;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    if (columnIndex == 0) {
      // The Index column is computed, so writes to it are dropped.
      return;
    }
    String[] row = (String[]) listOfRows.get(rowIndex);
    row[columnIndex - 1] = (String) value;
    this.fireTableCellUpdated(rowIndex, columnIndex);
  }

  public void addRow(String[] col) {
    listOfRows.add(0, col);
    this.fireTableRowsInserted(0, 0);
  }

  public void clearRows() {
    final int mx = listOfRows.size();
    listOfRows.clear();
    if (mx > 0) {
      // No event is sent for an already empty list, since the deleted range would run from 0 to
      // -1.
      this.fireTableRowsDeleted(0, mx - 1);
    }
  }
}
