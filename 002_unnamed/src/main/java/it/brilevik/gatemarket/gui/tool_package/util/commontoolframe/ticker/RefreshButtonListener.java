/*
 * Passes every action event to refresh on the TickerHistoryToolFrame it was built with, ignoring
 * the event's source and contents.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class RefreshButtonListener implements ActionListener {
        final TickerHistoryToolFrame frame;
     
        RefreshButtonListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void actionPerformed(ActionEvent e) {
            frame.refresh();
        }
    }
