package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The remove layout menu item: the frame drops the layout that Save Layout stored.
 */
class RemoveTemplateAction implements ActionListener {
    final BookViewerToolFrame frame;

    RemoveTemplateAction(BookViewerToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.clearSettings();
    }
}
