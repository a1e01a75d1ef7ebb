/*
 * Carries a market selection together with a list and the comparator meant for that list, plus the
 * owning service tool, as one value. All fields except the tool can be reassigned.
 */
package it.brilevik.gatemarket.gui.service;

import java.util.Comparator;
import java.util.List;

class ListComparatorHolder {

	MarketSelection selection;
	List list;
	Comparator comparator;
	final ServiceTool tool;

	public ListComparatorHolder(ServiceTool tool, MarketSelection selection,
			List list, Comparator comparator) {
		this.tool = tool;
		this.selection = selection;
		this.list = list;
		this.comparator = comparator;
	}

}
