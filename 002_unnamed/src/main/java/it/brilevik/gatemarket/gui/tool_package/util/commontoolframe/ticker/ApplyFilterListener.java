/*
 * Relays each action event to applyFilter on the TickerHistoryToolFrame passed to the constructor;
 * the event's details are discarded and the frame reference never changes.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ApplyFilterListener implements ActionListener {
        final TickerHistoryToolFrame frame;
     
        ApplyFilterListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void actionPerformed(ActionEvent e) {
            frame.applyFilter();
        }
    }
