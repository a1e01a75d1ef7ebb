package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** A choice of the future panel picked by the user (the underlying's market): the settings can be saved. */
class MarketActionListener implements ItemListener {

	final DerivativesSettingsFuturePanel panel;

	MarketActionListener(DerivativesSettingsFuturePanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED && panel.fireChanges && panel.listener != null) {
			picked(e.getItem());
			panel.listener.setSaveEnabled(true);
		}
	}

	void picked(Object item) {
	}
}
