/*
 * Relays each action event to clearFilters on its TickerToolFrame; the event's contents are never
 * read or used here.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TickerResetListener implements ActionListener {
        final TickerToolFrame toolFrame;
        
        TickerResetListener(TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
        }
        
        public void actionPerformed(ActionEvent e) {
            toolFrame.clearFilters();
        }
    }
