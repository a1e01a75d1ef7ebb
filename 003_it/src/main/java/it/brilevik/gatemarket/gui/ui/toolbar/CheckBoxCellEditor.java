/*
 * Cell editor for the checkbox column: starting an edit flips the clicked row's mark in the table
 * instead of opening an editing component.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

class CheckBoxCellEditor extends DefaultCellEditor {
  final ToolBarItemTable toolBarItemTable;

  public CheckBoxCellEditor(ToolBarItemTable toolBarItemTable) {
    super(new JCheckBox());
    this.toolBarItemTable = toolBarItemTable;
  }

  /**
   * The table passed in is cast and toggled rather than the stored field, so this editor only
   * works when it is installed on a ToolBarItemTable.
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column) {
    // cambiare lo stato di cella
    ((ToolBarItemTable) table).toggleRow(row);
    return null;
  }
}
