package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Header renderer of a SortableTableHeader: draws the sort arrow for the header's own sorting column and order.
 */
class SortableHeaderRenderer extends HeaderRenderer
{
    final SortableTableHeader header;

    SortableHeaderRenderer(SortableTableHeader header)
    {
        this.header = header;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        setSortingColumn(header.sortingCol);
        setAscending(header.ascending);
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
