package it.brilevik.gatemarket.gui.dictionary.frame;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Single shared renderer: name column left-aligned, value columns right-aligned.
 */
class AlignedCellRenderer extends FontStyleCellRenderer {

  private static AlignedCellRenderer instance;

  /**
   * Synchronized so that concurrent first calls cannot build two instances.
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

  public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag,
						 boolean flag1, int i, int j) {
    // Calling super first keeps the bold/plain font rule before alignment is applied.
    super.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
    if (j == 0) {
      setHorizontalAlignment(SwingConstants.LEFT);
    } else {
      setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this;
  }

}
