package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;

import java.util.Map;

/** The underlying picked in the underlying panel: its row without a period, when the table holds one, is selected. */
class UnderlyingComboListener implements MarketMakerSelectionListener {

	final UnderlyingPanel panel;

	UnderlyingComboListener(UnderlyingPanel panel) {
		this.panel = panel;
	}

	public void onItemPreSelected(Object item, Map info) {
	}

	public void onItemCommitted(Object item, Map info) {
		PeriodChangeListener.selectRow(panel, item == null ? null : item.toString(), null);
	}
}
