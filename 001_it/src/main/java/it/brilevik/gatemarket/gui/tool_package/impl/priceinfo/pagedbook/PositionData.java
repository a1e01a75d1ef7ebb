package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The update button: asks the books' pages anew.
 */
class PositionData implements ActionListener {

    final PagedBookToolFrame frame;

    PositionData(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.refreshBooks();
    }
}
