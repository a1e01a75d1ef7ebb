package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.util.TradeData;
import java.util.ArrayList;
import java.util.Iterator;
import unnamed.Quote2;

/** A trade changed (its status or state): the windows of the quotes that hold it are drawn again. */
class TradeDataEventTask implements Runnable {

	private final QuotingTool tool;

	private final TradeData trade;

	TradeDataEventTask(QuotingTool tool, TradeData trade) {
		this.tool = tool;
		this.trade = trade;
	}

	@Override
	public void run() {
		for (Iterator i = new ArrayList(QuotingTool.getQuotes()).iterator(); i.hasNext();) {
			Quote2 quote = (Quote2) i.next();
			if (quote.getTrades().contains(trade))
				tool.refreshQuote(quote);
		}
	}
}
