package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The reduce button: one page less in both books.
 */
class CellRendererWrapper implements ActionListener {

    final PagedBookToolFrame frame;

    CellRendererWrapper(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.decreasePaging();
    }
}
