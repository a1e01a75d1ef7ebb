package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities;

import it.brilevik.gatemarket.util.Market;

/**
 * What the price windows ask of a market: whether a broadcast market name is an instrument's market, and whether
 * the market's books can be paged (its order and price depth asked page by page). No file says which markets page
 * their books: every exchange market does (type 1), an information provider, cross market or index does not.
 */
public final class MarketInfoUtil {

    private MarketInfoUtil() {
    }

    public static boolean isMarketMatching(String market, Market instrumentMarket) {
        return instrumentMarket != null && instrumentMarket.marketName != null && instrumentMarket.marketName.equals(market);
    }

    public static boolean isPagedBookAvailable(Market market) {
        return market != null && market.type == Market.TYPE_CODE_1;
    }
}
