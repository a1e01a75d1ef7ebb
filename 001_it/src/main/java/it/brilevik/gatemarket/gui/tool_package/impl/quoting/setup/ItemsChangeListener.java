package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.util.List;

/**
 * Told the contribution items (QuoteItem) chosen in the setup, each time they change.
 */
public interface ItemsChangeListener {

	void onContributionItemsChanged(List items);
}
