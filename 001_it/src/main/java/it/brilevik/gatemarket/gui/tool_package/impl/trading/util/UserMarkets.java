package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A user and the markets on which its orders are still to be recovered from a trading server.
 */
public class UserMarkets {

	private final String user;
	private final List markets = new ArrayList();

	public UserMarkets(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void addMarket(String market) {
		if (!markets.contains(market))
			markets.add(market);
	}

	/** Takes the market off the user's list and returns how many markets are left. */
	public int removeMarket(String market) {
		markets.remove(market);
		return markets.size();
	}

	public List getMarkets() {
		return markets;
	}
}
