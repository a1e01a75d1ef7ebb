package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The book paging menu item: opens the paging dialog on the book's instrument.
 */
class BookPagingAction implements ActionListener {
    final BookViewerToolFrame frame;

    BookPagingAction(BookViewerToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.openBookPaging();
    }
}
