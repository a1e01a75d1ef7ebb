/*
 * Colours unselected cells of the LEI connections table by the row's column "4" value: red when
 * null, white otherwise. Selected rows keep the colours set by the superclass call.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class LeiConnectionCellRenderer extends BaseCellRenderer {
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    
    GTable tableView = (GTable)table;
    KeyedTableModel tableModel = (KeyedTableModel)table.getModel();
    
    // View rows are mapped to model rows so that a sorted or filtered view still colours each row
    // by its own data.
    int modelRowIndex = tableView.getRowController().toModelRow(row);
    
    if (!isSelected) {
      Object defaultId = tableModel.getValueAt(modelRowIndex, tableModel.getColumnIndex("4"));
      
      // Only null turns a row red; an empty string still gives white.
      if (defaultId == null)
        setBackground(java.awt.Color.RED);
      else
        setBackground(java.awt.Color.WHITE);
    }
    
    return this;
  }
}
