package unnamed;

/**
 * One query of an intraday trades filter: the market it goes to and its fields, as the query
 * sends them.
 */
public class FilterEntry {

	private final String market;

	private final String query;

	public FilterEntry(String market, String query) {
		this.market = market;
		this.query = query;
	}

	public String getMarket() {
		return market;
	}

	public String getQuery() {
		return query;
	}

	@Override
	public String toString() {
		return query;
	}
}
