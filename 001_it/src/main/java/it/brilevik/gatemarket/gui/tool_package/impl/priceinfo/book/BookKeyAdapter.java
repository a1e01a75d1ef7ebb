package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Escape closes the book paging dialog, whichever of its components has the focus.
 */
class BookKeyAdapter extends KeyAdapter {

    final BookPagingDialog dialog;

    BookKeyAdapter(BookPagingDialog dialog) {
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.closeErrorDialog();
            dialog.setVisible(false);
        }
    }
}
