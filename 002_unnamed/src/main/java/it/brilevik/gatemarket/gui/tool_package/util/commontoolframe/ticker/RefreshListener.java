/*
 * Relays each action event to the refresh method of its TickerHistoryToolFrame; nothing from the
 * event is read or kept.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class RefreshListener implements ActionListener {
        final TickerHistoryToolFrame frame;
     
        RefreshListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void actionPerformed(ActionEvent e) {
            frame.refresh();
        }
    }
