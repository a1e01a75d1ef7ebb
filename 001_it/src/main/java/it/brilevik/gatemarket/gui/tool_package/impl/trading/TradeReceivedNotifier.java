package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradingManagerTool;
import it.brilevik.gatemarket.util.Market;

import java.util.Collection;
import java.util.Iterator;

/**
 * Updates the tool for one trade change, then pushes the trade to every open window whose markets
 * include the trade's market.
 */
class TradeReceivedNotifier implements Runnable {
    final FrameCloseAdapter context;

    TradeReceivedNotifier(FrameCloseAdapter context) {
        this.context = context;
    }

    public void run() {
        final boolean added = context.tool.hasTradeRow(context.window.getTradeKey());
        context.tool.handleTradeChange(added, context.window);
        final Collection tw = context.tool.mapOfTradingWindows.values();
        
        // With no window map there is no one to notify, so it only logs and stops.
        if (tw == null) {
            TradingManagerTool.logWarning("NO WINDOWS OPENED");
            return;
        }

        final String exchange = context.window.getMarket();
        final String currencyPair = context.window.getCurrencyPair();
        final Market tr = ToolInstance.service.lookupMarket(exchange, currencyPair);

        for (Iterator iter = tw.iterator(); iter.hasNext();) {
            final TradingWindow trw = (TradingWindow) iter.next();

            // Windows that don't show the trade's market are skipped.
            if (!trw.getMarkets().contains(tr)) continue;

            trw.setStatusBarText("New trade received");
            trw.applyTrade(context.window, added, true);
            trw.setStatusBarText("");
        }
    }
}
