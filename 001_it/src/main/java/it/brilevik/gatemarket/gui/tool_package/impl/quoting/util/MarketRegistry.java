package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The quoting properties of a market (Notify.CS.QMktProp): its type, whether its quotes may be
 * hidden, and the layout classes of its quoting windows; registered once a market name.
 */
public class MarketRegistry {

	private static final Map markets = new HashMap();

	private final String name;

	private final String type;

	private final String hideQuote;

	private final String layoutClasses;

	public MarketRegistry(String name, String type, String hideQuote, String layoutClasses) {
		this.name = name;
		this.type = type;
		this.hideQuote = hideQuote;
		this.layoutClasses = layoutClasses;
	}

	public static boolean containsKey(String name) {
		synchronized (markets) {
			return markets.containsKey(name);
		}
	}

	public static void put(String name, MarketRegistry market) {
		synchronized (markets) {
			markets.put(name, market);
		}
	}

	public static MarketRegistry findMarket(String name) {
		synchronized (markets) {
			return (MarketRegistry) markets.get(name);
		}
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getHideQuote() {
		return hideQuote;
	}

	public String getLayoutClasses() {
		return layoutClasses;
	}
}
