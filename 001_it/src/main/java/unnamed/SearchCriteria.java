package unnamed;

/**
 * The search's filters together: 0 for an instrument that every filter passes (0), 1 otherwise.
 */
class SearchCriteria implements Comparable {

	final InstrumentSearchTool owner;

	private final Comparable[] filters;

	SearchCriteria(InstrumentSearchTool owner, Comparable type, Comparable instrument, Comparable currency,
			Comparable underlying, Comparable expire, Comparable issuer) {
		this.owner = owner;
		filters = new Comparable[] { type, instrument, currency, underlying, expire, issuer };
	}

	public int compareTo(Object instrument) {
		for (int i = 0; i < filters.length; i++) {
			if (filters[i].compareTo(instrument) != 0) {
				return 1;
			}
		}
		return 0;
	}
}
