/*
 * A KeyedTableModel that drops cell, row and data-changed notifications while skipTableChanged is
 * true. Each of the six overrides returns early on the flag and otherwise calls the superclass
 * unchanged. Notifications not overridden here are unaffected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.List;

public class SilentTableModel extends KeyedTableModel {
    public SilentTableModel(String tableDescriptionName) {
        super(tableDescriptionName);
    }
    /**
     * Starts false and is package-private, so code in this package can toggle it. While it is
     * true, listeners see none of these updates, and a view can show stale values until an event
     * is fired after the flag is cleared.
     */
    boolean skipTableChanged = false;


    public void fireTableCellUpdated(Object rowKey,
                                     int columnIndex, Object rowObject,
                                     GTableModelEvent event) {
        if (skipTableChanged) return;
        super.fireTableCellUpdated(rowKey, columnIndex, rowObject,
                                   event);
    }

    public void fireTableRowsUpdated(List rows, List rowKeys,
                                     int firstColumn, int lastColumn, GTableModelEvent event) {
        if (skipTableChanged) return;
        super.fireTableRowsUpdated(rows, rowKeys, firstColumn,
                                   lastColumn, event);
    }

    public void fireTableDataChanged() {
        // A full data refresh is suppressed too while the flag is set.
        if (skipTableChanged) return;
        super.fireTableDataChanged();
    }

    public void fireTableRowUpdated(Object rowObject, Object rowKey,
                                    int pos, GTableModelEvent event) {
        if (skipTableChanged) return;
        super.fireTableRowUpdated(rowObject, rowKey, pos, event);
    }

    public void fireTableCellUpdated(int viewRowNumber,
                                     int columnInternalIndex) {
        if (skipTableChanged) return;
        super.fireTableCellUpdated(viewRowNumber, columnInternalIndex);
    }

    public void fireTableRowsUpdated(int firstViewRowNumber,
                                     int lastViewRowNumer) {
        if (skipTableChanged) return;
        super.fireTableRowsUpdated(firstViewRowNumber,
                                   lastViewRowNumer);
    }
}
