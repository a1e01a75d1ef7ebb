/*
 * Passes filter changes from a filter controller to the panel's table. Applying and committing
 * both push the given filters to gTable; reverting leaves the table unchanged.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class FilterAdapter implements FilterStateListener {
    final TransactionActivityPanel panel;

    FilterAdapter(TransactionActivityPanel transactionactivitypanel) {
        panel = transactionactivitypanel;
    }

    public void applyFilters(TableFilter arowfilter[]) {
        panel.gTable.applyFilter(arowfilter);
    }

    public void revertFilters() {
    }

    public void commitFilters(TableFilter arowfilter[]) {
        panel.gTable.applyFilter(arowfilter);
    }
}
