package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.Map;

/** Told of a filter combo's choice: an item pre-selected in its list, then the item committed. */
public interface MarketMakerSelectionListener {

	void onItemPreSelected(Object item, Map info);

	void onItemCommitted(Object item, Map info);
}
