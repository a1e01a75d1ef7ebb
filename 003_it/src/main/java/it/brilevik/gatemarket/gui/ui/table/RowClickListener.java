package it.brilevik.gatemarket.gui.ui.table;

/**
 * You can implement this interface to receive notification that a user has
 * clicked in one of the rows of the table.
 */
public interface RowClickListener {
    /**
     * Called with the table whose row was clicked and that row's indexes.
     */
    void onRowClicked(GTable table, int rowModel, int row);
}
