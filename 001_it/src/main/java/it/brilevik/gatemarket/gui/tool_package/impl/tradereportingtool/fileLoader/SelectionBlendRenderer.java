/*
 * Cell renderer that draws selected cells in an even blend of the cell's own background and the
 * usual selection colour, so the row's colour still shows through.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;

public class SelectionBlendRenderer
    extends BaseCellRenderer {
  public SelectionBlendRenderer() {
  }

  protected Color getSelectionBackground(Object value, boolean isSelected,
                                         boolean hasFocus, int row,
                                         int column, GTable table,
                                         TableRenderContext context,
                                         RowController3 rowController,
                                         Object rowKey, String columnName,
                                         Component cell) {
    // Both colours are computed for the same cell, the first by the renderer's normal background
    // rule.
    Color background = getBackground(value, isSelected, hasFocus, row, column,
                                    table, context, rowController, rowKey,
                                    columnName, cell);
    Color selectionBackground = super.getSelectionBackground(value, isSelected,
        hasFocus, row, column, table, context, rowController, rowKey,
        columnName, cell);
    return getMixedColor(background, selectionBackground);
  }

  /**
   * Moves each channel halfway from base toward top and truncates. For example, base (200, 100, 0)
   * and top (0, 100, 200) give (100, 100, 100), and 0 against 255 gives 127. Alpha is dropped, so
   * the result is opaque.
   */
  private Color getMixedColor(Color base, Color top) {
    int r1 = top.getRed(), g1 = top.getGreen(), b1 = top.getBlue();
    int r0 = base.getRed(), g0 = base.getGreen(), b0 = base.getBlue();

    double transparency = 0.50; // transparency: opaco 0.0, trasparente 1.0

    int r = (int) (r0 + transparency * (r1 - r0 + 0));
    int g = (int) (g0 + transparency * (g1 - g0 + 0));
    int b = (int) (b0 + transparency * (b1 - b0 + 0));

    return new Color(r, g, b);
  }

}
