/*
 * Calls toggleToolbar with true on its TickerHistoryToolFrame for every action event, so each
 * event passes the same fixed argument.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ShowToolbarButtonListener implements ActionListener {
        final TickerHistoryToolFrame frame;
     
        ShowToolbarButtonListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
        public void actionPerformed(ActionEvent e) {
            frame.toggleToolbar(true);
        }
    }
