package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionListener;
import java.awt.event.ActionEvent;

/**
 * The update button of the book paging: asks the book shown anew.
 */
class UpdateBookPagingAction implements ActionListener {
    final BookPagingDialog dialog;

    UpdateBookPagingAction(BookPagingDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.refreshSelectedBook();
    }
}
