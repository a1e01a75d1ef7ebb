/*
 * When run, sets the frame table's vertical scroll bar to 0, bringing the table back to its top
 * rows.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

class ScrollToTopTask implements Runnable
{
    final TickerToolFrame tickerFrame;

    ScrollToTopTask(TickerToolFrame ticker)
    {
        tickerFrame = ticker;
    }

    @Override
    public void run()
    {
        tickerFrame.tableScroolPane.getVerticalScrollBar().setValue(0);
    }

}
