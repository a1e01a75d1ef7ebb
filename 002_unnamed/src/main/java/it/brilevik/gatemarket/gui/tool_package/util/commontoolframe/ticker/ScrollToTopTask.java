/*
 * A Runnable that, when run, sets the vertical scroll bar of the tool frame's table scroll pane
 * back to value 0, its top position.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

    class ScrollToTopTask implements Runnable {
        final TickerToolFrame toolFrame;
     
        ScrollToTopTask(final TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
        }
     
        public void run() {
            toolFrame.tableScroolPane.getVerticalScrollBar().setValue(0);
        }
    }
