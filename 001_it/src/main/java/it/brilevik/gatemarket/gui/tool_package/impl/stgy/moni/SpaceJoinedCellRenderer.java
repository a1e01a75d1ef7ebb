/*
 * Table cell renderer that displays a String[] cell value as its non-null elements joined by ", ".
 * A single StringBuffer is reused across calls, and a null value renders as empty text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class SpaceJoinedCellRenderer extends DefaultTableCellRenderer
{
  private StringBuffer sb;

  public SpaceJoinedCellRenderer()
  {
    super();
    sb = new StringBuffer();
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    if (value != null) {
      // A non-null value that is not a String[] throws ClassCastException.
      String[] values = (String[]) value;
      // The shared buffer must be emptied before each cell, or text from the previous cell would
      // remain.
      sb.delete(0, sb.length());
      boolean first = true;
      // Example: {"a", null, "b"} gives "a, b", while {null} or an empty array gives "".
      for (int i = 0; i < values.length; i++) {
        if (values[i] != null) {
          // The separator is skipped only for the first non-null element.
          if (!first) {
            sb.append(',').append(" ");
          }
          first = false;
          sb.append(values[i]);
        }
      }
      setText(sb.toString());
    } else {
      setText("");
    }

    return this;
  }
}
