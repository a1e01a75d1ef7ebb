package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;

/**
 * The rows of a price variation table, kept in the order of their market key ("xxx"), so that a
 * market's price bands ("key.1", "key.2", ...) stand together.
 */
class SecurityKey extends RowController2 {

    SecurityKey(GTable table) {
        super(table);
        sortColumn = "xxx";
        sortOrder = ASCENDING_ORDER;
        sortComparator = createComparator();
        sortComparator.setColumnName(sortColumn);
    }
}
