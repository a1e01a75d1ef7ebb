/*
 * Runnable that checks whether the tool already has a row for the trade's key and passes that flag
 * with the trade to updateUserTrade.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.util.TradeData;

class MarketUpdateTask implements Runnable {

    final TradingWindowTool tool;
    final TradeData trade;
    MarketUpdateTask(TradingWindowTool tool, TradeData trade) {
        this.tool = tool;
        this.trade = trade;
    }

    public void run() {
        final boolean added = tool.hasTradeRow(trade.getTradeKey());
        tool.updateUserTrade(added, trade);
    }
}
