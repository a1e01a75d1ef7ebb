/*
 * Base for table cell renderers: each render call is handed on to a subclass method that takes the
 * table as a GTable, and painting goes through GuiConstants.paintComponent with the renderer's UI
 * delegate. The cast in that handoff fails for a JTable that is not a GTable.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import it.brilevik.gatemarket.gui.util.GuiConstants;

public abstract class BaseCellRenderer3 extends DefaultTableCellRenderer {
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    return getTableCellRendererComponent(value, isSelected, hasFocus, row, column, (GTable) table);
  }

  protected abstract Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table);

  protected void paintComponent(Graphics g) {
    GuiConstants.paintComponent(this, this.ui, g);
  }
}
