package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.util.Market;

/** A market of the underlying panel's market list, shown by its name. */
class MarketItem {

	final Market UL;

	MarketItem(Market market) {
		UL = market;
	}

	@Override
	public String toString() {
		return UL.toString();
	}
}
