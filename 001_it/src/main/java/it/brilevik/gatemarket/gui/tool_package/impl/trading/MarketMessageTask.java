package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.ArrayList;
import java.util.Iterator;

import it.brilevik.gatemarket.util.Market;

/** A message about a market shows in the status bar of the windows that show that market. */
class MarketMessageTask implements Runnable {

	private final TradingWindowTool tool;
	private final Market market;
	private final String message;

	MarketMessageTask(TradingWindowTool tool, Market market, String message) {
		this.tool = tool;
		this.market = market;
		this.message = message;
	}

	public void run() {
		for (Iterator i = new ArrayList(tool.mapOfTradingWindows.values()).iterator(); i.hasNext();) {
			TradingWindow window = (TradingWindow) i.next();
			if (market == null || window.getMarkets().contains(market)) {
				window.setStatusBarText(message);
			}
		}
	}
}
