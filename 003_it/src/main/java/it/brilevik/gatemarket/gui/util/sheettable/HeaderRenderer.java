package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer of the sheet table: the column title, with a sort arrow on the sorting column (a view index; -1 =
 * none).
 */
public class HeaderRenderer extends DefaultTableCellRenderer
{
    int sortingColumn = -1;
    boolean ascending = true;

    public HeaderRenderer()
    {
        setHorizontalAlignment(CENTER);
        setHorizontalTextPosition(LEFT);
    }

    public void setSortingColumn(int column)
    {
        sortingColumn = column;
    }

    public void setAscending(boolean ascending)
    {
        this.ascending = ascending;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        JTableHeader header = (table == null) ? null : table.getTableHeader();
        if (header != null)
        {
            setFont(header.getFont());
            setForeground(header.getForeground());
            setBackground(header.getBackground());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setIcon(column == sortingColumn ? new SortArrowIcon(ascending ? SortArrowIcon.ASCENDING : SortArrowIcon.DESCENDING)
            : null);
        return this;
    }
}
