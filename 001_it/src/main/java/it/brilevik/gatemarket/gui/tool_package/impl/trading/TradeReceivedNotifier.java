/*
 * Handles one received trade. It first updates the tool's user-trade row, then shows the trade in
 * every open trading window whose markets include the trade's market. The market is looked up
 * once, through the shared service, from the trade's exchange and currency pair. Each matching
 * window shows a status message while applyTrade runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradingManagerTool;
import it.brilevik.gatemarket.gui.util.TradeData;
import it.brilevik.gatemarket.util.Market;

import java.util.Collection;
import java.util.Iterator;

class TradeReceivedNotifier implements Runnable {
    final TradingWindowTool tool;
    final TradeData trade;

    TradeReceivedNotifier(TradingWindowTool tool, TradeData trade) {
        this.tool = tool;
        this.trade = trade;
    }

    public void run() {
        // added is true when a row with this trade key already exists.
        final boolean added = tool.hasTradeRow(trade.getTradeKey());
        tool.updateUserTrade(added, trade);
        final Collection tw = tool.mapOfTradingWindows.values();
        
        if (tw == null) {
            TradingManagerTool.logWarning("NO WINDOWS OPENED");
            return;
        }

        final String exchange = trade.getMarket();
        final String currencyPair = trade.getCurrencyPair();
        final Market tr = ToolInstance.service.getMarketInfo(exchange, currencyPair);

        for (Iterator iter = tw.iterator(); iter.hasNext();) {
            final TradingWindow trw = (TradingWindow) iter.next();

            // Windows that do not include this market are skipped.
            if (!trw.getMarkets().contains(tr)) continue;

            trw.setStatusBarText("New trade received");
            trw.applyTrade(trade, added, true);
            trw.setStatusBarText("");
        }
    }
}
