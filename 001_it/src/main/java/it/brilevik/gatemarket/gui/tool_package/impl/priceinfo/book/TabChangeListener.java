package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import javax.swing.event.ChangeListener;
import javax.swing.event.ChangeEvent;

/**
 * The book paging's tabs: the page count shown follows the book chosen.
 */
class TabChangeListener implements ChangeListener {
    final BookPagingDialog dialog;

    TabChangeListener(BookPagingDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent e) {
        dialog.onTabChanged(e);
    }
}
