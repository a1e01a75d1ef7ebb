/*
 * Colors table cells through BaseCellColorizer and, after each of the three background lookups,
 * sets the renderer's border. Separator rows get a titled top line in the inverse of the cell's
 * background color, and other cells lose their border. The renderer must be a JLabel, since each
 * hook casts it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

/**
 * Draws a titled separator border on the separator rows of the table.
 */
public class SeparatorRowRenderer extends BaseCellColorizer {
  public SeparatorRowRenderer(RowStatusSource rowSource) {
    super(rowSource);
  }

  public Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 controller, Object rowData, String rowStatus, Component renderer) {
    Color c = super.getBackground(value, isSelected, hasFocus, row, column, table, context, controller, rowData, rowStatus, renderer);
    applyBorder(c, column, hasFocus, (JLabel) renderer, table, value, row);
    return c;
  }

  protected Color getBackgroundByStatus(String s, String s2, Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 controller, Object rowData, String rowStatus, Component renderer) {
    Color c = super.getBackgroundByStatus(s, s2, value, isSelected, hasFocus, row, column, table, context, controller, rowData, rowStatus, renderer);
    applyBorder(c, column, hasFocus, (JLabel) renderer, table, value, row);
    return c;
  }

  protected Color getSelectionBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 controller, Object rowData, String rowStatus, Component renderer) {
    Color c = super.getSelectionBackground(value, isSelected, hasFocus, row, column, table, context, controller, rowData, rowStatus, renderer);
    applyBorder(c, column, hasFocus, (JLabel) renderer, table, value, row);
    return c;
  }

  private void applyBorder(Color c, int column, boolean hasFocus, JLabel renderer, GTable table, Object value, int row) {
    // Identity test: only the TableDataSource.SEP object itself marks a separator, and any other
    // value clears the border so a separator border does not stay on the component for later
    // cells.
    if (value == TableDataSource.SEP) {
      int r = 255 - c.getRed();
      int g = 255 - c.getGreen();
      int b = 255 - c.getBlue();
      // Each channel is inverted, so a background of (240, 200, 0) gives (15, 55, 255).
      Color textColor = new Color(r, g, b);
      // A 2-pixel line on the top edge only.
      MatteBorder line = BorderFactory.createMatteBorder(2, 0, 0, 0, textColor);
      TitledBorder tBorder = null;
      // Column 0 shows the title in the table's font, bold italic, below the line; the other
      // columns get a single-space title with the same font and placement.
      if (column == 0)
        tBorder = BorderFactory.createTitledBorder(line, "Time table", TitledBorder.CENTER, TitledBorder.BELOW_BOTTOM, table.getFont().deriveFont(Font.BOLD | Font.ITALIC), textColor);
      else
        tBorder = BorderFactory.createTitledBorder(line, " ", TitledBorder.CENTER, TitledBorder.BELOW_BOTTOM, table.getFont().deriveFont(Font.BOLD | Font.ITALIC), textColor);
      renderer.setBorder(tBorder);
    } else
      renderer.setBorder(null);
  }

}
