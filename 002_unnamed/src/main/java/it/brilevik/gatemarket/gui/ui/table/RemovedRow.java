/*
 * Holds the key and data map of the row most recently removed by its owning model.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Map;

public class RemovedRow {
    public Map rowData;
    public Object key;
    final KeyedTableModel owner;

    protected RemovedRow(KeyedTableModel owner) {
        super();
        this.owner = owner;
    }
}
