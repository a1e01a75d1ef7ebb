/*
 * Keeps the locked table in step with data events: newly applied filters repaint it, go to its
 * filter controller together with their source and then trigger a selection resync on the pane;
 * repaint events redraw only the rows from started to ended; column changes redraw both the table
 * and its header.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class LockedTableCallback implements TableDataListener {

    final DualTablePane pane;

    LockedTableCallback(DualTablePane pane) {
        this.pane = pane;
    }

    @Override
    public void setFilters(GTable source, TableFilter[] appliedFilters) {
        pane.gLockedTable.repaintTable();
        pane.gLockedTable.getFilterController().setFilters(source, appliedFilters);
        pane.syncSelection(appliedFilters, source);
    }

    @Override
    public void rowChanged(Object row, int rowIndex, int colIndex) {
    }

    @Override
    public void repaintEvent(int started, int ended, int type) {
        pane.gLockedTable.repaintRows(started, ended);
    }

    @Override
    public void columnChanged(String text) {
        pane.gLockedTable.repaintTable();
        pane.gLockedTable.getTableHeader().repaint();
    }
}
