package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Render to draw header group cell.
 *
 * Uses the table header's colors, centered alignment and the header cell border.
 */
final class ColumnGroupHeaderRenderer extends DefaultTableCellRenderer
{

  /**
   * Singleton instance.
   */
  private static ColumnGroupHeaderRenderer columnGroupTableCellRenderer;

  /**
   * Get singleton instance of CellRenderer.
   *
   * @return singleton instance of CellRenderer.
   */
  public static synchronized ColumnGroupHeaderRenderer getInstance()
  {
    // Lazily creates the shared instance; the method is synchronized so only one is made.
    if (columnGroupTableCellRenderer == null)
    {
      columnGroupTableCellRenderer = new ColumnGroupHeaderRenderer();
    }
    return columnGroupTableCellRenderer;
  }

  /**
   * Default constructor.
   */
  private ColumnGroupHeaderRenderer()
  {
    super();
    setHorizontalAlignment( CENTER );
    setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
  }

  /**
   * @see DefaultTableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
   */
  public final Component getTableCellRendererComponent( JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean isFocused,
                                                        int row,
                                                        int column )
  {
    // Colors and font follow the table header only when the table has one; otherwise the previous
    // settings remain.
    JTableHeader tableHeader = table.getTableHeader();
    if (tableHeader != null)
    {
      setForeground( tableHeader.getForeground() );
      setBackground( tableHeader.getBackground() );
      setFont( tableHeader.getFont() );
    }
    // A null value shows as empty text.
    setText( (value == null) ? "" : value.toString() );
    return this;
  }
}
