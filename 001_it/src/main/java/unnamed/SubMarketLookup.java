package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.Market;

/**
 * Finds a sub-market among the markets the desk's market service knows.
 */
public class SubMarketLookup {

	/** The sub-market of the market, or null when the service knows no such sub-market. */
	public static SubMarketInfo find(String marketName, String subMarket) {
		MarketService service = ToolFrame.service;
		Market market = service == null || subMarket == null ? null : service.getMarketInfo(marketName, subMarket);
		return market == null || !subMarket.equals(market.subMarketName) ? null : new SubMarketInfo(market.subMarketName);
	}
}
