package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener check box: the window follows (or no longer follows) the instruments other windows broadcast.
 */
class MarketTables implements ActionListener {

    final PagedBookToolFrame frame;

    MarketTables(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.onBookListenerToggled(e);
    }
}
