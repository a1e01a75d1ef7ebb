package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/** The model of a book table: its rows by the key column, with the columns of the book's descriptor. */
class PrincipalKey extends KeyedTableModel {

    PrincipalKey(String keyColumn) {
        super(keyColumn);
        addColumns(PriceInfoTool.bookTableDescriptor.getColumnNames());
    }
}
