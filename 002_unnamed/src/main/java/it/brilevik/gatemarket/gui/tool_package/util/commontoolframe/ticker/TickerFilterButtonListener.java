/*
 * Calls filterTicker on its TickerToolFrame whenever an action event arrives, ignoring the event's
 * source and contents entirely.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TickerFilterButtonListener implements ActionListener {
        final TickerToolFrame toolFrame;
        
        TickerFilterButtonListener(TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
        }
        
        public void actionPerformed(ActionEvent e) {
            toolFrame.filterTicker();
        }
    }
