/*
 * Provides one shared renderer for group header cells. It draws centered text with the
 * look-and-feel header border and takes its colors and font from the table's header each time a
 * cell is painted.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Headers renderer for group columns
 */
final class GroupHeaderRenderer extends DefaultTableCellRenderer {
  private static GroupHeaderRenderer columnGroupTableCellRenderer;

  /**
   * Creates the single instance on first use, under the class lock; every ColumnGroup built
   * without its own renderer shares it.
   */
  public static synchronized GroupHeaderRenderer getInstance() {
    if (columnGroupTableCellRenderer == null) {
      columnGroupTableCellRenderer = new GroupHeaderRenderer();
    }
    return columnGroupTableCellRenderer;
  }

  private GroupHeaderRenderer() {
    super();
    setHorizontalAlignment(SwingConstants.CENTER);
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    // This font only lasts while the table has no header; otherwise the header's font replaces it
    // on each render.
    setFont(new Font("Dialog", Font.BOLD, 10));
  }

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row,
      int column) {
    JTableHeader header = table.getTableHeader();
    if (header != null) {
      setForeground(header.getForeground());
      setBackground(header.getBackground());
      setFont(header.getFont());
    }
    // A null value renders as empty text. The same component is returned on every call, so the
    // caller must use it before the next call.
    setText(value == null ? "" : value.toString());
    return this;
  }
}
