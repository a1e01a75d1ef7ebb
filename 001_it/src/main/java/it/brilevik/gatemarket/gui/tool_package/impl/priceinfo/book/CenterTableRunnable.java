/*
 * Scrolls a book table so that the middle of its preferred height is shown in the parent viewport.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;

class CenterTableRunnable implements Runnable {

    final JTable table;
    final BookViewerToolFrame frame;

    CenterTableRunnable(BookViewerToolFrame frame, JTable table) {
        this.frame = frame;
        this.table = table;

    }

    public void run() {
        // The parent is used as the viewport; if the table has no parent, nothing scrolls.
        JComponent port = ((JComponent) table.getParent());
        if (port != null) {
            Rectangle vis = port.getVisibleRect();
            Dimension ps = table.getPreferredSize();
            // Example: preferred height 400 and visible height 100 give top 150, so the view moves
            // to show the rows starting at y 150.
            int top = (ps.height - vis.height) >> 1;
            Rectangle rect = new Rectangle(vis.x, top, vis.width, ps.height - top);
            table.scrollRectToVisible(rect);

        }


    }
}
