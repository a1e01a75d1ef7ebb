/*
 * Sets the preferred width of a table's Price column to 80 pixels when that column exists.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.ui.table.GTable;

class PriceColumnWidthRunnable implements Runnable {
    final GTable table;

    final BookViewerToolFrame frame;

    PriceColumnWidthRunnable(BookViewerToolFrame frame, GTable table) {
        this.frame = frame;
        this.table = table;
    }


    public void run() {
        // A missing column, reported either as -1 or by an IllegalArgumentException, leaves all
        // widths unchanged.
        try {
            int priceIndex = table.getColumnIndex("Price");
            if (priceIndex != -1) {
                table.getColumnModel().getColumn(priceIndex).setPreferredWidth(80);
            }
        } catch (IllegalArgumentException e) {
            // ignored: the width stays unchanged
        }
    }

}
