package unnamed;

import it.brilevik.gatemarket.util.Market;

import java.util.HashSet;
import java.util.Set;

/**
 * Tipi di strumento della ricerca, con i mercati che ne hanno almeno uno
 */
enum InstrumentType {
	all,
	equity,
	bond,
	warrants,
	etf,
	futures,
	calls,
	puts,
	strategies,
	/**
	 * futures, opzioni e strategie
	 */
	derivates,
	/**
	 * call e put
	 */
	options;

	/**
	 * The markets holding instruments of this type, as the search data found them.
	 */
	final Set markets = new HashSet();

	void addMarket(Market market) {
		markets.add(market);
	}

	boolean containsMarket(Market market) {
		return markets.contains(market);
	}
}
