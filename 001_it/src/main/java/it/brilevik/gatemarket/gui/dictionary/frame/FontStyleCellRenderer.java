package it.brilevik.gatemarket.gui.dictionary.frame;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shared base that makes the first column bold and the others plain; subclasses call it first and
 * then adjust alignment.
 */
abstract class FontStyleCellRenderer extends DefaultTableCellRenderer {

  public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag,
					     boolean flag1, int i, int j) {
    // The parent call resets the label, so the font must be set after it.
    super.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
    if (j == 0) {
      setFont(getFont().deriveFont(Font.BOLD));
    } else {
      setFont(getFont().deriveFont(Font.PLAIN));
    }
    return this;
  }
}
