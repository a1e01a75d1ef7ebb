package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionListener;
import java.awt.event.ActionEvent;

/**
 * The remove button of the book paging: empties the book shown.
 */
class RemoveBookPagingAction implements ActionListener {
    final BookPagingDialog dialog;

    RemoveBookPagingAction(BookPagingDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.removeSelectedBook();
    }
}
