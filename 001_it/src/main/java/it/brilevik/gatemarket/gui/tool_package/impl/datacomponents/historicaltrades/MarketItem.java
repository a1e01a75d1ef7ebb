package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.util.ArrayList;
import java.util.List;

/**
 * A market of the query's market list, by its code, with the sub-markets it stands for.
 */
class MarketItem {

	final HistoricalTradesPanel panel;
	final String name;
	final int marketCode;
	final List subMarkets = new ArrayList();

	MarketItem(HistoricalTradesPanel panel, String name, int marketCode) {
		this.panel = panel;
		this.name = name;
		this.marketCode = marketCode;
	}

	void addSubMarket(String subMarket) {
		if (subMarket != null && !subMarkets.contains(subMarket)) {
			subMarkets.add(subMarket);
		}
	}

	public String toString() {
		return name;
	}
}
