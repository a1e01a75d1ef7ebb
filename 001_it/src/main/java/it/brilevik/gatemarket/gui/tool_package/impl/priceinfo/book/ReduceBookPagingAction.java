package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionListener;
import java.awt.event.ActionEvent;

/**
 * The reduce button of the book paging: one page less.
 */
class ReduceBookPagingAction implements ActionListener {
    final BookPagingDialog dialog;

    ReduceBookPagingAction(BookPagingDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.decreasePageNumber();
    }
}
