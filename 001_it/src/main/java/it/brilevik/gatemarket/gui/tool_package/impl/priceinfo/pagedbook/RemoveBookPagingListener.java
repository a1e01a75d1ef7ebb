package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The remove button: empties both books.
 */
class RemoveBookPagingListener implements ActionListener {

    final PagedBookToolFrame frame;

    RemoveBookPagingListener(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.resetBookPaging();
    }
}
