package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contribution classes a market takes (MarketContribClass: MarketName, ContribClassName),
 * registered once a market for the quoting tool.
 */
public class MarketContribHolder {

	private static final Map holders = new HashMap();

	private final String marketName;

	private final List contribClasses = new ArrayList();

	public MarketContribHolder(String marketName) {
		this.marketName = marketName;
	}

	public static void register(MarketContribHolder holder) {
		synchronized (holders) {
			holders.put(holder.marketName, holder);
		}
	}

	public static MarketContribHolder find(String marketName) {
		synchronized (holders) {
			return (MarketContribHolder) holders.get(marketName);
		}
	}

	/** Adds the class once. */
	public synchronized void addContribClass(ContribClass contribClass) {
		if (!contribClasses.contains(contribClass)) {
			contribClasses.add(contribClass);
		}
	}
}
