package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.tradingconditions;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoChannel;

/**
 * The tool as the trading conditions windows see it: its channel, and the windows it keeps.
 */
public interface TradingConditionsListener extends PriceInfoChannel {

	/** Forgets the window of that WND_ID. */
	void removeWindow(String wndId);
}
