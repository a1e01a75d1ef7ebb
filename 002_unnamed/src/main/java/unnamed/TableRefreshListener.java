/*
 * Passes applied or committed filter arrays straight to the activity panel's table through its
 * gTable field; reverting is ignored, leaving the table as it was.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class TableRefreshListener implements FilterStateListener {
    final  TransactionActivityPanel2 panel;

    TableRefreshListener(TransactionActivityPanel2 param) {
        panel = param;
    }

    @Override
    public void applyFilters(TableFilter[] filters) {
        panel.gTable.applyFilters(filters);
    }

    @Override
    public void revertFilters() {}

    @Override
    public void commitFilters(TableFilter[] filters) {
        panel.gTable.applyFilters(filters);
    }
}
