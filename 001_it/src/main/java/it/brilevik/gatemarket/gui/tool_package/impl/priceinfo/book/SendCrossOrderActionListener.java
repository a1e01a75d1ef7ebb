/*
 * Calls the frame's sendCrossOrder on every action event; the event itself is not used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendCrossOrderActionListener implements ActionListener {
    final BookViewerToolFrame frame;

    SendCrossOrderActionListener(BookViewerToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.sendCrossOrder();
    }

}
