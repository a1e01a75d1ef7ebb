/*
 * Forwards every action event to filterTicker on the TickerToolFrame supplied at construction;
 * nothing in the event itself is read.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TickerFilterListener implements ActionListener {
        final TickerToolFrame toolFrame;
     
        TickerFilterListener(TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
        }
     
        public void actionPerformed(ActionEvent e) {
            toolFrame.filterTicker();
        }
    }
