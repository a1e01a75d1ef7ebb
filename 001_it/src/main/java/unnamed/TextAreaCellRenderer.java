/*
 * Renders table cells through a JTextArea, so multi-line values show every line, and grows or
 * shrinks each row's height to fit. getTableCellRendererComponent records the table before
 * delegating to the base renderer, and doSettings uses it to measure the font and set the row
 * height.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JTextArea;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * JTextArea based cell renderer.
 */
public class TextAreaCellRenderer
   extends BaseCellRenderer2 {
  /**
   * Replaced on every render call; doSettings reads it, so it must be stored before the base
   * renderer runs.
   */
  private GTable table;
  private JTextArea jta = new TextAreaEditor(this);

  protected Component getComponent() {
    return jta;
  }

  /**
   * Fills the text area with the value and fits the row height to its line count.
   */
  protected void doSettings(Component component, Font font,
                            int horizontalAlignment, Color background,
                            Color foreground, Object value, Format format,
                            int row,
                            int column,
                            boolean hasFocus, boolean isSelected
                            ) {

    // Carriage returns become line feeds, so "a\r\nb" counts as three lines.
    String wrap = getVisibleObject(component, font, horizontalAlignment,
                                                  background, foreground,
                                                  value, format,  row, column, hasFocus, isSelected

                                   ).replace('\r', '\n');

    jta.setText(wrap);

    int rows = jta.getLineCount();
    int height = table.getFontMetrics(font).getHeight();
    // Example: three lines at a 16-pixel font height give a 48-pixel row.
    int newHeight = rows * height;
    int oldHeight = table.getRowHeight(row);

    // A zero total falls back to one line's height; the height is set only when it differs, so
    // rendering an unchanged cell again leaves the row alone.
    if (newHeight == 0 && oldHeight != height) {

      table.setRowHeight(row, height);
    }
    else if (oldHeight != newHeight && newHeight != 0) {

      table.setRowHeight(row, newHeight);
    }

    jta.setFont(font);
    jta.setBackground(background);
    jta.setForeground(foreground);
  }

  public Component getTableCellRendererComponent(Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column,
                                                 GTable table) {
    this.table = table;
    return super.getTableCellRendererComponent(value,
                                                   isSelected,
                                                   hasFocus, row, column, table);
  }
}
