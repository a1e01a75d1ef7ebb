package unnamed;

import java.util.Comparator;

/** The option pane choices by their view id, the order the panes were opened in. */
class EntryComparator implements Comparator {
	final PriceQuotationPanel panel;

	EntryComparator(PriceQuotationPanel panel) {
		this.panel = panel;
	}

	public int compare(Object a, Object b) {
		return ((OptionPaneChoice) a).entry.getKey().compareTo(((OptionPaneChoice) b).entry.getKey());
	}
}
