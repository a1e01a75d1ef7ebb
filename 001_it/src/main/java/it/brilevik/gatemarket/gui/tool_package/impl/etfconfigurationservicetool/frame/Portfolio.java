/*
 * Holds a portfolio's id, name and currency. toString returns the name, so a default renderer
 * shows the name.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

class Portfolio {
	public Portfolio(final String id, final String n, final String c) {
		this.currency = c;
		this.id = id;
		this.name = n;
	}

	String name;
	String id;
	String currency;

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		return this.name;
	}
}
