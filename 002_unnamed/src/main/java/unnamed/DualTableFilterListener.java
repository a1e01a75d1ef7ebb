/*
 * Mirrors filter changes between the pane's two tables: before a change, the same filter is
 * applied to the same column name in the other table's filter controller, and after the change
 * that column's filter is removed there.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnValueFilter;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.FilterListener;

class DualTableFilterListener implements FilterListener {

    final DualTablePane pane;

    DualTableFilterListener(DualTablePane pane) {
        this.pane = pane;
    }

    @Override
    public void beforeFilterChange(GTable source, String colName, ColumnValueFilter filter) {
        // Any source other than the scrollable table, the locked table included, is treated as the
        // locked side, so the scrollable table receives the filter.
        if (source == pane.gScrollableTable) {
            pane.gLockedTable.getFilterController().applyFilter(colName, filter);
        } else {
            pane.gScrollableTable.getFilterController().applyFilter(colName, filter);
        }
    }

    @Override
    public void afterFilterChange(GTable source, String colName, ColumnValueFilter filter) {
        if (source == pane.gScrollableTable) {
            pane.gLockedTable.getFilterController().removeFilter(colName);
        } else {
            pane.gScrollableTable.getFilterController().removeFilter(colName);
        }
    }
}
