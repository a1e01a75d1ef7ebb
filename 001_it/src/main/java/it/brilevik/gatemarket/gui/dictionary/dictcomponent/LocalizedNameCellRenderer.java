/*
 * Renders a cell with a translated label when one exists, looking it up under
 * "DICTIONARY_TREE_NODE_" plus the value text, e.g. value EQ gives key DICTIONARY_TREE_NODE_EQ.
 * Without a translation it shows the row's MKT_VISIBLE_NAME when non-empty, and otherwise the
 * original value; all three cases are drawn by the superclass renderer.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Component;

import unnamed.ResourceBundleRegistry;

class LocalizedNameCellRenderer extends DataSourceTableModel {
  final ClearButtonHandler owner;

  public LocalizedNameCellRenderer(ClearButtonHandler owner1, String tableName) {
    super(owner1, tableName);
    owner = owner1;
  }

  @Override
  public Component getTableCellRendererComponent(Object value, boolean selected, boolean focused, int row, int col, GTable table, RowController3 rc, Object rowKey, String columnName) {
    String maybe = (value == null ? "" : value.toString());
    String key = "DICTIONARY_TREE_NODE_" + maybe;
    String localized = ResourceBundleRegistry.getString(toolName, key);
    // the key itself comes back when no translation exists
    if(key== localized) {
      // The table's model must be a KeyedTableModel, or this cast throws ClassCastException.
      String visibleName = (String) ((KeyedTableModel) table.getModel()).getValueAt(rowKey, "MKT_VISIBLE_NAME");
      if(visibleName!= null && visibleName.length()> 0) {
        return super.getTableCellRendererComponent(visibleName, selected, focused, row, col, table, rc, rowKey, columnName);
      }
      return super.getTableCellRendererComponent(value, selected, focused, row, col, table, rc, rowKey, columnName);
    }
    return super.getTableCellRendererComponent(localized, selected, focused, row, col, table, rc, rowKey, columnName);
  }

}
