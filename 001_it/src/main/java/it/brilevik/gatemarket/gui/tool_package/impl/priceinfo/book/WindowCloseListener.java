package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The book paging dialog's error message goes with it when it is closed.
 */
class WindowCloseListener extends WindowAdapter {

    final BookPagingDialog dialog;

    WindowCloseListener(BookPagingDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.closeErrorDialog();
    }
}
