/*
 * Forwards every action event to updateView on the TickerToolFrame given to the constructor; the
 * event is not read.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TickerUpdateListener implements ActionListener {
        
        final TickerToolFrame toolFrame;
        
        TickerUpdateListener(TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
        }
        
        public void actionPerformed(ActionEvent e) {
            toolFrame.updateView();
        }
    }
