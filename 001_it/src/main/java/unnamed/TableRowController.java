package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;

/** The ticker table's rows (TickerTool): the table's own row order, filters and sorting. */
class TableRowController extends RowController2 {

    TableRowController(GTable table) {
        super(table);
    }
}
