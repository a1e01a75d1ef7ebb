/*
 * A Runnable that, when run, first saves the history frame's table settings and then hands that
 * same frame to the frame's tickerHistoryListener.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

    class HistoryInitTask implements Runnable {
        final TickerHistoryToolFrame frame;
     
        HistoryInitTask(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void run() {
            frame.saveTableSettings();
            frame.tickerHistoryListener.setFrame(frame);
        }
    }
