package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The book listener menu item: the frame follows the book broadcasts while it is checked.
 */
class ListenerToggleAction implements ActionListener {
    final BookViewerToolFrame frame;

    ListenerToggleAction(BookViewerToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.onListenerToggled(e);
    }
}
