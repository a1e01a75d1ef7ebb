package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import it.brilevik.gatemarket.gui.util.GuiConstants;

public abstract class BaseCellRenderer3 extends DefaultTableCellRenderer {
  /**
   * Only works on a GTable; any other JTable fails the cast.
   */
  public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j) {
    return getTableCellRendererComponent(obj, flag, flag1, i, j, (GTable) jtable);
  }

  protected abstract Component getTableCellRendererComponent(Object paramObject, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2, GTable paramTable);

  /**
   * Painting goes through GuiConstants.paintComponent instead of the default renderer painting.
   */
  protected void paintComponent(Graphics paramGraphics) {
    GuiConstants.paintComponent(this, this.ui, paramGraphics);
  }
}
