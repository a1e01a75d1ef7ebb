package it.brilevik.gatemarket.util;

/**
 * A market of the dictionary as the strategy order panel offers it (a market one trades strategies on): it shows and
 * compares as the dictionary's market, which it keeps to look up its instruments.
 */
public class TradingMarket extends Market {

	private final Market market;

	public TradingMarket(Market market) {
		super(market.marketName, market.subMarketName, market.marketCode, market.type, EMPTY_MASK);
		this.market = market;
	}

	/** The dictionary's market. */
	public Market getMarket() {
		return market;
	}

	@Override
	public String toString() {
		return market.toString();
	}
}
