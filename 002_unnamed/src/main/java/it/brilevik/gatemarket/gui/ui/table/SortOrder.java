/*
 * Header renderer that shows each column's title and, when the rows are sorted by that column, an
 * icon from SortIconFactory carrying the column's rank among the sort keys. It reads the sort
 * state from the row controller of a ConfigurableTable, so the table it renders for must be one.
 * It also copies the header's colours and font onto itself.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Column header renderer showing the sort order
 */
public class SortOrder extends DefaultTableCellRenderer {

    public static ImageIcon UNSORTED = null;

    public SortOrder() {
        setHorizontalTextPosition(SwingConstants.LEFT);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable aTable,
            Object aValue, boolean aIsSelected, boolean aHasFocus,
            int aRow, int aColumn) {

        ImageIcon img = SortOrder.UNSORTED;
        if (aTable != null) {
            ConfigurableTable table = (ConfigurableTable) aTable;
            AbstractSortableTable tp = table.getRowController();
            List sortedNames = tp.getSortColumnNames();

            //Copy color and font from header (TableHeader.renderer)
            JTableHeader header = aTable.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }

            //Icons
            if (!tp.isUnsorted()) {
                int foundColumnIdx = -1;

                // The rank is the column's position in the sort key list plus one: for keys
                // [price, name] the name column shows 2, and with a single key no number is shown.
                if ((foundColumnIdx = sortedNames.indexOf(table.getColumnKey(aColumn))) != -1) {
                    Byte sort = (Byte) tp.getSortColumnOrders().get(foundColumnIdx);
                    String firstNumber = ((foundColumnIdx + 1) + "");
                    String columnSortNumber = (sortedNames.size() == 1 ? "" : firstNumber);

                    // Only the orders 2 and 1 select an icon; any other value keeps the UNSORTED
                    // icon, which is null unless assigned.
                    if (sort.byteValue() == 2) {
                        img = SortIconFactory.getIcon(2, columnSortNumber);
                    } else if (sort.byteValue() == 1) {
                        img = SortIconFactory.getIcon(1, columnSortNumber);
                    }
                }
            }
        }
        setIcon(img);
        setText(aValue == null ? "" : aValue.toString());
        
        // Cosmetic
        this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        
        return this;
    }
}
