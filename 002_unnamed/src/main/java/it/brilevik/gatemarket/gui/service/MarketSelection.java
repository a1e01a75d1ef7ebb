/*
 * Holds one selection query: a market, a property, a from value and a list of values, fixed at
 * construction and read through getters.
 */
package it.brilevik.gatemarket.gui.service;

import java.util.List;

class MarketSelection {
	private final String market;
	private final String property;
	private final String from;
	private final List values;
	final ServiceTool tool;

	public MarketSelection(ServiceTool tool, String market, String property,
			String from, List values) {
		this.tool = tool;
		this.market = market;
		this.property = property;
		this.from = from;
		// The list is kept as passed in, so later changes the caller makes to it show through
		// getValues.
		this.values = values;
	}

	public String getMarket() {
		return this.market;
	}

	public String getProperty() {
		return this.property;
	}

	public String getFrom() {
		return this.from;
	}

	public List getValues() {
		return this.values;
	}
}
