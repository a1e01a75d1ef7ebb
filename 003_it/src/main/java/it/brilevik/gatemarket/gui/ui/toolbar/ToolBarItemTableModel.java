/*
 * Single-column table model backed by ToolBarRow objects, one per toolbar in insertion order.
 * Every cell value is the row object itself, which the renderer shows as its toolbar's name. The
 * selected flag and the toolbar are read and written by row index.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

class ToolBarItemTableModel extends AbstractTableModel {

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
    return (ToolBarRow) rows.get(rowIndex);
  }

  /**
   * Column 0 reports JCheckBox so the table picks the checkbox renderer and editor; with a column
   * count of 1, the String branch is never reached by the table.
   */
  public Class getColumnClass(int columnIndex) {
    if (columnIndex == 0) {
      return JCheckBox.class;
    } else {
      return String.class;
    }
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return (columnIndex == 0);
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    // Out-of-range indices are ignored; the value must be a JPanel, and it replaces the row's
    // toolbar.
    if (rowIndex < getRowCount() && columnIndex < getColumnCount()) {
      ((ToolBarRow) rows.get(rowIndex)).toolBar = (JPanel) aValue;
      fireTableCellUpdated(rowIndex, columnIndex);
    }

  }

  public void addRow(ToolBarRow row) {
    rows.add(row);
    // Reports the one new last row, e.g. index 2 after the third add.
    fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
  }

  public int indexOfRow(String name) {
    boolean b = false;
    int i = 0;
    // The step is zero once a match is found, so i stays on the match when the loop exits. With
    // rows named A and B, looking up B ends at 1; no match returns -1. Matching uses
    // ToolBarRow.equals against the String.
    for (; i < rows.size() && !b; i += (b ? 0 : 1)) {
      b = ((ToolBarRow) rows.get(i)).equals(name);
    }
    return (b ? i : -1);
  }

  public void setRowSelected(int row, boolean selected) {
    ((ToolBarRow) rows.get(row)).selected = selected;
    fireTableCellUpdated(row, 0);
  }

  public boolean isSelected(int row) {
    return ((ToolBarRow) rows.get(row)).selected;
  }

  public JPanel getToolBar(int row) {
    return ((ToolBarRow) rows.get(row)).toolBar;
  }
}
