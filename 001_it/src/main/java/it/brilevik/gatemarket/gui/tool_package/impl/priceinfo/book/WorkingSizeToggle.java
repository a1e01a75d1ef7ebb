package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The working size menu item: the frame shows or hides its books' working size columns.
 */
class WorkingSizeToggle implements ItemListener {
    final BookViewerToolFrame frame;

    WorkingSizeToggle(BookViewerToolFrame frame) {
        this.frame = frame;
    }

    public void itemStateChanged(ItemEvent e) {
        frame.onWorkingSizeColumnChanged(e);
    }
}
