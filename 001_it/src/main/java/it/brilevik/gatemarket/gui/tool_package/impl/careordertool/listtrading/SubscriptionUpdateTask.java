package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * On the event thread: the market prices of an instrument came; the price to send of each row
 * subscribed to it is computed again.
 */
class SubscriptionUpdateTask implements Runnable {

	final ListTrading listTrading;
	final String market;
	final String instrument;
	final Properties prices;

	SubscriptionUpdateTask(ListTrading listTrading, String market, String instrument, Properties prices) {
		this.listTrading = listTrading;
		this.market = market;
		this.instrument = instrument;
		this.prices = prices;
	}

	public void run() {
		List rowKeys = (List) listTrading.rows.get(listTrading.buildRowKey(market, instrument));
		if (rowKeys == null) {
			return;
		}
		rowKeys = new ArrayList(rowKeys);
		for (int i = 0; i < rowKeys.size(); i++) {
			listTrading.updatePriceToSend((String) rowKeys.get(i), prices);
		}
	}
}
