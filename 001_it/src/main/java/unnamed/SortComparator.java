package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Comparator;

/**
 * Sorts a price ladder book table's price column by the rows' prices (LevelPrice values); a row
 * without one comes last.
 */
class SortComparator implements Comparator {

    final LevelBookTable table;
    final KeyedTableModel model;

    SortComparator(LevelBookTable table, KeyedTableModel model) {
        this.table = table;
        this.model = model;
    }

    @Override
    public int compare(Object a, Object b) {
        if (!(a instanceof LevelPrice)) {
            return b instanceof LevelPrice ? 1 : 0;
        }
        return b instanceof LevelPrice ? ((LevelPrice) a).compareTo(b) : -1;
    }
}
