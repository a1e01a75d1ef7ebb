/*
 * Calls updateView on its TickerToolFrame each time an action event is delivered, disregarding the
 * event itself.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TickerUpdateButtonListener implements ActionListener {
        
        final TickerToolFrame toolFrame;
     
        TickerUpdateButtonListener(TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
        }
     
        public void actionPerformed(ActionEvent e) {
            toolFrame.updateView();
        }
    }
