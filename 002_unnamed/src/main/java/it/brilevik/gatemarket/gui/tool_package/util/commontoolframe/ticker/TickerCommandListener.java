/*
 * Hands each action event unchanged to onAction on the TickerToolFrame it holds, so that method
 * receives the full event, including its source and command.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TickerCommandListener implements ActionListener {
        final TickerToolFrame toolFrame;
     
        TickerCommandListener(TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
        }
     
        public void actionPerformed(ActionEvent e) {
            toolFrame.onAction(e);
        }
    }
