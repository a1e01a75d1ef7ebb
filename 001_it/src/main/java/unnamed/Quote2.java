package unnamed;

/**
 * A quote of the quoting tool: its id, the item it quotes and the market (name and sub-market)
 * where it is sent.
 */
public class Quote2 {

	private final String quoteId;

	private final QuoteItem item;

	private final String market;

	public Quote2(String quoteId, QuoteItem item, String market) {
		this.quoteId = quoteId;
		this.item = item;
		this.market = market;
	}

	public String getQuoteId() {
		return quoteId;
	}

	public QuoteItem getQuoteItem() {
		return item;
	}

	public String getMarket() {
		return market;
	}

	@Override
	public String toString() {
		return quoteId;
	}
}
