/*
 * Calls clearFilters on the TickerToolFrame it holds for every action event it receives, without
 * inspecting the event.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TickerResetButtonListener implements ActionListener {
        final TickerToolFrame toolFrame;
     
        TickerResetButtonListener(TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
        }
     
        public void actionPerformed(ActionEvent e) {
            toolFrame.clearFilters();
        }
    }
