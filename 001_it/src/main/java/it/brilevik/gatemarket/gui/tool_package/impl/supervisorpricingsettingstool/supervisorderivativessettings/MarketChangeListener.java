package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;

import java.util.Map;

/** The market picked in the underlying panel: the panel lists that market's underlying settings. */
class MarketChangeListener implements MarketMakerSelectionListener {

	final UnderlyingPanel panel;

	MarketChangeListener(UnderlyingPanel panel) {
		this.panel = panel;
	}

	public void onItemPreSelected(Object item, Map info) {
	}

	public void onItemCommitted(Object item, Map info) {
		panel.onMarketSelected(item instanceof MarketItem ? ((MarketItem) item).UL : null);
	}
}
