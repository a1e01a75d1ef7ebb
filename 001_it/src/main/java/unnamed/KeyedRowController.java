package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;

/** Keeps a table's rows in the ascending order of one column. */
class KeyedRowController extends RowController2 {

    KeyedRowController(GTable table, String column) {
        super(table);
        sortColumn = column;
        sortOrder = ASCENDING_ORDER;
        sortComparator = createComparator();
        sortComparator.setColumnName(sortColumn);
    }
}
