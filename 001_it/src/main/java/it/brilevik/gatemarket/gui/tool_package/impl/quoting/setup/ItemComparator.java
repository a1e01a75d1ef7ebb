package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * The instruments the contribution items may take: 0 for an instrument of the panel's market, -1
 * for any other.
 */
class ItemComparator implements Comparable {

	final ContributionItemsPanel panel;

	ItemComparator(ContributionItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public int compareTo(Object o) {
		if (!(o instanceof Instrument) || panel.mktInfo == null)
			return -1;
		String market = ((Instrument) o).getProperty(Instrument.MARKET);
		return panel.mktInfo.marketName.equals(market) ? 0 : -1;
	}
}
