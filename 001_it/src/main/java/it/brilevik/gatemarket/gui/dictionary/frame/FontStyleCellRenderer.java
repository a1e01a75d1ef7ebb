/*
 * Base renderer that shows a table's first column in bold and all other columns in plain type.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

abstract class FontStyleCellRenderer extends DefaultTableCellRenderer {

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					     boolean hasFocus, int row, int column) {
    // The default renderer first resets the font to the table's own, so deriving the style
    // afterwards never stacks across cells.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (column == 0) {
      setFont(getFont().deriveFont(Font.BOLD));
    } else {
      setFont(getFont().deriveFont(Font.PLAIN));
    }
    return this;
  }
}
