/*
 * Renders dictionary table cells with the first column left-aligned and bold and every other
 * column right-aligned and plain, using one lazily created shared instance.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

class AlignedCellRenderer extends FontStyleCellRenderer {

  private static AlignedCellRenderer instance;

  /**
   * Synchronized so that two concurrent first calls cannot create two instances; every later call
   * returns the same renderer.
   */
  public static synchronized AlignedCellRenderer getInstance() {
    if (instance == null) {
      instance = new AlignedCellRenderer();
    }
    return instance;
  }

  private AlignedCellRenderer() {
    super();
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						 boolean hasFocus, int row, int column) {
    // The superclass sets the value, colors and font style first, so only the alignment is decided
    // here.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (column == 0) {
      setHorizontalAlignment(SwingConstants.LEFT);
    } else {
      setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this;
  }

}
