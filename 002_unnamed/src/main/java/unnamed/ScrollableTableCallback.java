/*
 * Does for the scrollable table what LockedTableCallback does for the locked one: applied filters
 * repaint it, go to its filter controller and resync selection on the pane; repaint events redraw
 * only rows started to ended; column changes redraw both table and header.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class ScrollableTableCallback implements TableDataListener {

    final DualTablePane pane;

    ScrollableTableCallback(DualTablePane pane) {
        this.pane = pane;
    }

    @Override
    public void setFilters(GTable source, TableFilter[] appliedFilters) {
        pane.gScrollableTable.repaintTable();
        pane.gScrollableTable.getFilterController().setFilters(source, appliedFilters);
        pane.syncSelection(appliedFilters, source);
    }

    @Override
    public void rowChanged(Object row, int rowIndex, int colIndex) {
    }

    @Override
    public void repaintEvent(int started, int ended, int type) {
        pane.gScrollableTable.repaintRows(started, ended);
    }

    @Override
    public void columnChanged(String text) {
        pane.gScrollableTable.repaintTable();
        pane.gScrollableTable.getTableHeader().repaint();
    }
}
