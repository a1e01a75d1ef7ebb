package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The increase button: one page more in both books.
 */
class IncreaseBookPagingListener implements ActionListener {

    final PagedBookToolFrame frame;

    IncreaseBookPagingListener(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.increasePaging();
    }
}
