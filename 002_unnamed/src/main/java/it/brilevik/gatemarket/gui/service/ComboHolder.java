/*
 * Bundles a market selection with a matching table so both travel together, tied to the owning
 * service tool.
 */
package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;

class ComboHolder {
	MarketSelection selection;
	MatchingTable table;
	final ServiceTool tool;

	public ComboHolder(ServiceTool tool, MarketSelection selection,
			MatchingTable table) {
		this.tool = tool;
		this.selection = selection;
		this.table = table;
	}
}
