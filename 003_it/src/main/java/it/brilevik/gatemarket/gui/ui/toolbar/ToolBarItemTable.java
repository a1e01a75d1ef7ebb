/*
 * Table of toolbars for the customization dialog, one checkbox row per toolbar. The model holds
 * each row's toolbar and selected flag. Separately, the table keeps a list of marked row indices
 * that clicks toggle, which Ok applies and Cancel discards. The renderer and editor are registered
 * for JCheckBox because the model reports that class for its column.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ToolBarItemTable extends JTable {
  /**
   * Marked row indices as Integer objects in toggle order; no duplicates arise, because toggling
   * an index that is present removes it.
   */
  private List listStateChangeRecognizer;

  public ToolBarItemTable() {
    super();
    setOpaque(false);
    listStateChangeRecognizer = new ArrayList();

    // ridimensionamento automatico di tutte le colonne
    setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
    getTableHeader().setReorderingAllowed(false);
    setModel(new ToolBarItemTableModel(this));

    // il rendered pemette di rendere stringa + checkbox
    setDefaultRenderer(JCheckBox.class, new CheckBoxCellRenderer(this));

    setDefaultEditor(JCheckBox.class, new CheckBoxCellEditor(this));
  }

  public void clearSelectedRows() {
    listStateChangeRecognizer.clear();
  }

  public void toggleRow(int row) {
    // indexOf finds the boxed row by equals, and remove then takes the int position, so the row
    // value is never mistaken for a position. With marks [3, 1], toggling 1 finds position 1 and
    // leaves [3].
    int r = listStateChangeRecognizer.indexOf(new Integer(row));
    if (r == -1) {
      listStateChangeRecognizer.add(new Integer(row));
    } else {
      listStateChangeRecognizer.remove(r);
    }
    ((ToolBarItemTableModel) getModel()).fireTableRowsUpdated(row, row);
  }

  public boolean isMarked(int row) {
    return listStateChangeRecognizer.contains(new Integer(row));
  }

  /**
   * Returns the live list, so callers see later toggles and clears.
   */
  public List getChangedRows() {
    return listStateChangeRecognizer;
  }

  public int indexOfRow(String name) {
    return ((ToolBarItemTableModel) getModel()).indexOfRow(name);
  }

  public void addToolBar(JPanel toolBar) {
    ToolBarRow row = new ToolBarRow(this);
    row.toolBar = toolBar;
    row.selected = true;
    ((ToolBarItemTableModel) getModel()).addRow(row);
  }

  public void setRowSelected(int row, boolean selected) {
    ((ToolBarItemTableModel) getModel()).setRowSelected(row, selected);
  }

  public boolean isSelected(int row) {
    return ((ToolBarItemTableModel) getModel()).isSelected(row);
  }

  public JPanel getToolBar(int row) {
    return ((ToolBarItemTableModel) getModel()).getToolBar(row);
  }

}
