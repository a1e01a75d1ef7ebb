package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Remove Layout menu item: drops the saved template.
 */
class BookEntryComparator implements ActionListener {

    final PagedBookToolFrame frame;

    BookEntryComparator(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.removeSavedSettings();
    }
}
