/*
 * Renders a cell with an icon and text chosen by the TypeDefinition read from column 1 of the same
 * row. The type supplies the icon for the value and an optional Format; without a Format, the
 * value's toString is shown.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import it.brilevik.gatemarket.typedef.TypeDefinition;

class IconTextCellRenderer extends DefaultTableCellRenderer {
  public IconTextCellRenderer() {
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int col) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
    if (value != null) {
      // Requires column 1 of the row to hold a TypeDefinition.
      TypeDefinition type = (TypeDefinition)table.getValueAt(row, 1);
      setIcon(type.getIcon(value));
      Format f = type.getFormatter();
      // If formatting throws, the exception is swallowed and the text set by the superclass call
      // stays.
      try {
        setText(f != null ? f.format(value) : value.toString());
      } 
      catch (Exception ex) {}
    } else {
      // Null values clear both icon and text, because this one renderer instance is reused for
      // every cell.
      setIcon(null);
      setText("");
    } 
    return this;
  }
}
