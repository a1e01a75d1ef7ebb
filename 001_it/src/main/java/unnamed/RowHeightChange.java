package unnamed;

import javax.swing.JTable;

/**
 * The value of a "rowheight" property change: the table, the row and its height, so that a
 * listener can tell which row changed.
 */
public final class RowHeightChange {

    public final JTable table;
    public final int row;
    public final int height;

    public RowHeightChange(JTable table, int row, int height) {
        this.table = table;
        this.row = row;
        this.height = height;
    }
}
