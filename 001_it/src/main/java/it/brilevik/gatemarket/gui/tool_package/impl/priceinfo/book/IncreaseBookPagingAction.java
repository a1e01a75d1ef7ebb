package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionListener;
import java.awt.event.ActionEvent;

/**
 * The increase button of the book paging: one page more.
 */
class IncreaseBookPagingAction implements ActionListener {
    final BookPagingDialog dialog;

    IncreaseBookPagingAction(BookPagingDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.increasePageNumber();
    }
}
