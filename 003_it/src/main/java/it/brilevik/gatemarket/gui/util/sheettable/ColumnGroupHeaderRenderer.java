package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Default header renderer of a column group: the group's label, centred, in the table header's colours and font.
 */
class ColumnGroupHeaderRenderer extends DefaultTableCellRenderer
{
    /** The group's label comes in as the value (its getHeaderValue), so the renderer holds nothing of the group. */
    ColumnGroupHeaderRenderer(ColumnGroup group)
    {
        setHorizontalAlignment(CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        JTableHeader header = (table == null) ? null : table.getTableHeader();
        if (header != null)
        {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setText(value == null ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
