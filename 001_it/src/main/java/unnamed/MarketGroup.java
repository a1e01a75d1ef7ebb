package unnamed;

import it.brilevik.gatemarket.util.Market;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The markets sharing one group key, shown as one entry of the search's market combo. Ordered by
 * key.
 */
class MarketGroup implements Comparable {

	final String key;

	final Set markets = new LinkedHashSet();

	MarketGroup(String key) {
		this.key = key;
	}

	void addMarket(Market market) {
		markets.add(market);
	}

	boolean containsMarket(Market market) {
		return markets.contains(market);
	}

	public int compareTo(Object o) {
		return key.compareTo(((MarketGroup) o).key);
	}

	public String toString() {
		return key;
	}
}
