package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The classic view menu item: the frame lays its books out anew.
 */
class ClassicViewToggle implements ItemListener {
    final BookViewerToolFrame frame;

    ClassicViewToggle(BookViewerToolFrame frame) {
        this.frame = frame;
    }

    public void itemStateChanged(ItemEvent e) {
        frame.onClassicViewChanged(e);
    }
}
