/*
 * Forwards every action event to the frame's openTradeReport without reading the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenTradeReportActionListener implements ActionListener {
    final BookViewerToolFrame frame;

    OpenTradeReportActionListener(BookViewerToolFrame frame) {
        this.frame = frame;
    }


    public void actionPerformed(ActionEvent e) {
        frame.openTradeReport();
    }

}
