/*
 * Calls resetTableView on the owning TickerHistoryToolFrame whenever an action event arrives,
 * without looking at the event itself.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ResetTableButtonListener implements ActionListener {
        final TickerHistoryToolFrame frame;
     
        ResetTableButtonListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void actionPerformed(ActionEvent e) {
            frame.resetTableView();
        }
    }
