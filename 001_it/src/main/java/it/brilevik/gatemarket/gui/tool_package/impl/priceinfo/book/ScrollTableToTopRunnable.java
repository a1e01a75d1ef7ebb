/*
 * Scrolls a table so that its first cell, at row 0 and column 0, becomes visible in the enclosing
 * viewport.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Rectangle;

import javax.swing.JTable;

class ScrollTableToTopRunnable implements Runnable {

    final JTable table;
    final BookViewerToolFrame frame;

    ScrollTableToTopRunnable(BookViewerToolFrame frame, JTable table) {
        this.frame = frame;
        this.table = table;

    }

    public void run() {
        // Passing true includes the cell's spacing in the rectangle.
        Rectangle cellRectangle = table.getCellRect(0, 0, true);
        table.scrollRectToVisible(cellRectangle);
    }
}
