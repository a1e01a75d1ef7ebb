/*
 * Captures a symbol, its TickerEntry and a map at construction, then passes them unchanged to the
 * frame's updateRow when run. This lets the update be scheduled and carried out later.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.util.Map;

class UpdateTickerTask implements Runnable
{
    final String symbol;
    final TickerEntry tickerInfo;
    final Map tickerMap;
    final TickerToolFrame tickerFrame;

    UpdateTickerTask(TickerToolFrame ticker, String s, TickerEntry tickerentry, Map map)
    {
        tickerFrame = ticker;
        symbol = s;
        tickerInfo = tickerentry;
        tickerMap = map;
    }

    @Override
    public void run()
    {
        tickerFrame.updateRow(symbol, tickerInfo, tickerMap);
    }
}
