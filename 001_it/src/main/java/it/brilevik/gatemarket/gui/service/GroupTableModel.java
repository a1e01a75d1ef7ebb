package it.brilevik.gatemarket.gui.service;

import java.util.Comparator;

import it.brilevik.gatemarket.util.Market;

/**
 * Orders a tool's markets as the desk lists them: by the name shown for the market (its visible
 * name, else its name), then by sub-market.
 */
class GroupTableModel implements Comparator {

	final ServiceTool tool;

	GroupTableModel(ServiceTool tool) {
		this.tool = tool;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Market m1 = (Market) o1;
		Market m2 = (Market) o2;
		int c = shownName(m1).compareTo(shownName(m2));
		return c != 0 ? c : m1.compareTo(m2);
	}

	private static String shownName(Market m) {
		return m.getVisibleName() != null ? m.getVisibleName() : m.marketName;
	}
}
