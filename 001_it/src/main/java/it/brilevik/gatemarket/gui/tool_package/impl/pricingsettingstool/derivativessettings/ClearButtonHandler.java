package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** A choice of the trader's future panel picked by the user (here the underlying's market): the settings can be saved. */
class ClearButtonHandler implements ItemListener {

	final DerivativesSettingsFuturePanel panel;

	ClearButtonHandler(DerivativesSettingsFuturePanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED && panel.fireChanges && panel.listener != null) {
			picked(e.getItem());
			panel.setFireChanges(true);
			panel.listener.setSaveEnabled(true);
		}
	}

	/** What the choice changes in the panel besides. */
	void picked(Object item) {
	}
}
