/*
 * Passes table events back to the panel. New filter arrays update the filtered or unfiltered title
 * and colour, and some row changes refresh the row counts in the title.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class TableEventAdapter implements TableDataListener {
    final TransactionActivityPanel panel;

    TableEventAdapter(TransactionActivityPanel transactionactivitypanel) {
        panel = transactionactivitypanel;
    }

    public void setFilters(GTable configurabletable, TableFilter arowfilter[]) {
        panel.updateFilterState(arowfilter);
    }

    public void repaintEvent(int i, int j, int k) {
    }

    public void rowChanged(Object obj, int i, int j) {
        // The title is recounted only when the third argument is 1 or -1; other row-change codes
        // leave it as it is.
        if (j == 1 || j == -1) {
            panel.updateTitle();
        }
    }

    public void columnChanged(String s) {
    }
}
