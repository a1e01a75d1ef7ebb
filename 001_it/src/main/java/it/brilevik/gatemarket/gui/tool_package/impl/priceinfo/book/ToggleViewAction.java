package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionListener;
import java.awt.event.ActionEvent;

/**
 * The toggle view button of the book paging: shows or hides its tool bar.
 */
class ToggleViewAction implements ActionListener {
    final BookPagingDialog dialog;

    ToggleViewAction(BookPagingDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.toggleToolBarVisibility();
    }
}
