/*
 * Makes each named column of a table visible, taking them in list order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.List;

class ShowColumnsRunnable implements Runnable {
    final List items;
    final GTable table;

    final BookViewerToolFrame frame;

    ShowColumnsRunnable(BookViewerToolFrame frame, List items, GTable table) {
        this.frame = frame;
        this.items = items;
        this.table = table;
    }


    public void run() {
        for (int i = 0; i < items.size(); i++) {
            // Each item must be a String column name; any other type fails the cast and stops the
            // loop.
            String colName = (String) items.get(i);
            table.show(colName, true);
        }
    }
}
