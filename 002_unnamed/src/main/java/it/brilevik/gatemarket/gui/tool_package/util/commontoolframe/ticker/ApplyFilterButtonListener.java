/*
 * Forwards every action event it receives to applyFilter on the TickerHistoryToolFrame given at
 * construction, without reading anything from the event itself.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ApplyFilterButtonListener implements ActionListener {
        final TickerHistoryToolFrame frame;
     
        ApplyFilterButtonListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void actionPerformed(ActionEvent e) {
            frame.applyFilter();
        }
    }
