/*
 * Renders header cells with text left of a sort arrow. The arrow comes from the header's
 * sortedColumn and sortIndex, so only the column whose view index equals sortedColumn shows a
 * direction and all others show the neutral icon.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import it.brilevik.gatemarket.gui.util.sheettable.SortArrowIcon;
import unnamed.TableDefaults;

class SortIconRenderer extends DefaultTableCellRenderer
{
  public Icon NONSORTED;
  public Icon ASCENDING;
  public Icon DESCENDING;
  final GroupableTableHeader header;

  public SortIconRenderer(GroupableTableHeader header)
  {
    NONSORTED = new SortArrowIcon(0);
    ASCENDING = new SortArrowIcon(2);
    DESCENDING = new SortArrowIcon(1);
    this.header = header;
    // Text sits left of the icon, and the
    // contents are centred.
    setHorizontalTextPosition(SwingConstants.LEFT);
    setHorizontalAlignment(SwingConstants.CENTER);
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    setFont(TableDefaults.getFont("Table.headerFont"));
    setIconTextGap(0);
  }

  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)
  {
    // column is the view column index, compared with the index stored by sortByColumn.
    if (header.sortedColumn == column)
    {
      if (GroupableTableHeader.sortSeq[header.sortIndex] == GroupableTableHeader.SORT_UP)
        setIcon(ASCENDING);
      else if (GroupableTableHeader.sortSeq[header.sortIndex] == GroupableTableHeader.SORT_DOWN)
        setIcon(DESCENDING);
      else
        setIcon(NONSORTED);
    }
    else
    {
      setIcon(NONSORTED);
    }
    // A null header value renders as empty text.
    setText(value != null ? value.toString() : "");
    return this;
  }

  /**
   * Returning false stops Swing from filling this component's background, so the header behind it
   * shows through.
   */
  public boolean isOpaque()
  {
    return false;
  }
}
