package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Dictionary menu item: shows the instrument selector's dictionary.
 */
class EnterKeyListener implements ActionListener {

    final PagedBookToolFrame frame;

    EnterKeyListener(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.refreshInstrumentSelector();
    }
}
