/*
 * Renders TreeTable column headers as centred text styled like the table's own header, and adds
 * the look-and-feel ascending or descending sort icon only to the column the tree table reports as
 * sorted.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer of a TreeTable: the column the table is sorted by shows the sort direction.
 */
class SortHeaderRenderer extends DefaultTableCellRenderer {

    SortHeaderRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // Text sits to the left of the icon, so the sort arrow appears after the column title.
        setHorizontalTextPosition(SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setText(value == null ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // One renderer instance is reused for every header cell, so the icon is cleared first;
        // without this, a column painted after the sorted one would keep its arrow.
        setIcon(null);
        if (table instanceof TreeTable) {
            TreeTable treeTable = (TreeTable) table;
            if (treeTable.getSortedColumnIndex() != -1
                    && treeTable.getSortedColumnIndex() == table.convertColumnIndexToModel(column)) {
                setIcon(UIManager.getIcon(treeTable.isSortedColumnAscending()
                        ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
            }
        }
        return this;
    }
}
