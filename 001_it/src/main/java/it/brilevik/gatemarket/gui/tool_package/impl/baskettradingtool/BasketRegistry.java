package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The baskets of the dictionary the desk has received, by their id (BskID). */
public class BasketRegistry {

	private static final Map baskets = new LinkedHashMap();

	public static synchronized void put(Basket basket) {
		baskets.put(basket.getProperty("BskID"), basket);
	}

	public static synchronized Basket getBasket(String basketID) {
		return (Basket) baskets.get(basketID);
	}

	/** A new list of the baskets, in the order they came. */
	public static synchronized List getBaskets() {
		return new ArrayList(baskets.values());
	}
}
