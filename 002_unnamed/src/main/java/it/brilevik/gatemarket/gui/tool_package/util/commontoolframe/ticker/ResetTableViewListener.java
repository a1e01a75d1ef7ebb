/*
 * Relays every action event to resetTableView on the TickerHistoryToolFrame supplied to its
 * constructor; the event is not inspected.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ResetTableViewListener implements ActionListener {
        final TickerHistoryToolFrame frame;
     
        ResetTableViewListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void actionPerformed(ActionEvent e) {
            frame.resetTableView();
        }
    }
