package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Listener of the buy, sell and price buttons of a BsbCellEditor cell (and of its price popup):
 * each call carries the table, the value, the row key and the column key of the cell, and whether
 * the call comes from the popup rather than from the cell itself.
 */
public interface BsbListener {

    /** The buy button of the cell was pressed. */
    void onCellEditOpen(GTable table, Object value, Object rowKey, String colKey, boolean byContextMenu);

    /** The sell button of the cell was pressed. */
    void onCellEditCommit(GTable table, Object value, Object rowKey, String colKey, boolean byContextMenu);

    /** The price button of the cell was pressed. */
    void onCellEditShow(GTable table, Object value, Object rowKey, String colKey, boolean byContextMenu);
}
