/*
 * Renders a GTable column header with the header's colors and font, the column title as text, and
 * an icon for the column's sort state. The row controller supplies the sorted column names and a
 * parallel list of Byte statuses. A status of 1 or 2 picks a SortIcons icon, and when several
 * columns are sorted the icon also carries the column's position among them. All other columns,
 * and every column while the controller reports it is unsorted, get UNSORTED, which starts as
 * null.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class SortHeaderRenderer extends DefaultTableCellRenderer {

    public static ImageIcon UNSORTED = null;

    // Metodo costruttore
    public SortHeaderRenderer() {
        super();
        setHorizontalTextPosition(LEFT); // testo a sinistra dell'icona
        setHorizontalAlignment(CENTER);
    }

    /*
     * Implementazione richiesta dall'intefaccia TableCellRenderer
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        String columnInternalName = null;
        ImageIcon iconaPerColonna = UNSORTED;
        if (table != null) {
            // The table must be a GTable; any other JTable fails this cast with
            // ClassCastException.
            GTable gTable = (GTable) table;
            RowController3 rowController = gTable.getRowController();
            List sortingColumn = rowController.getSortingColumn();
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
            boolean disableSort = rowController.isUnsorted();
            if (!disableSort) {
                int index = -1;
                // The view column index is turned into the column's internal name, which is looked
                // up in the sorted column list.
                if ((index = sortingColumn.indexOf(gTable.getColumnInternalName(column))) != -1) {
                    Byte status = (Byte) rowController.getSortingStatus().get(index);
                    index++;
                    // The position is 1-based and left empty for a single sort column: with two
                    // sort columns, the second one shows "2".
                    String position = sortingColumn.size() == 1 ? "" : String.valueOf(index);
                    // Status values other than 1 and 2 keep the UNSORTED icon.
                    if (status.byteValue() == 2)
                        iconaPerColonna = SortIcons.sortIcon(2, position);
                    else if (status.byteValue() == 1)
                        iconaPerColonna = SortIcons.sortIcon(1, position);
                }
            }
        }
        setIcon(iconaPerColonna);
        // A null header value shows as empty text.
        setText((value == null) ? "" : value.toString());
        // Default table header
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }

}
