/*
 * When the history window is closing, tells the frame's tickerHistoryListener that it closed,
 * passing the value the frame's properties hold under the WND_ID key.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

    class HistoryWindowListener extends WindowAdapter {
        final TickerHistoryToolFrame frame;
     
        HistoryWindowListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void windowClosing(WindowEvent e) {
            frame.tickerHistoryListener.historyWindowClosed(frame.getFrameProperties().getProperty("WND_ID"));
        }
    }
