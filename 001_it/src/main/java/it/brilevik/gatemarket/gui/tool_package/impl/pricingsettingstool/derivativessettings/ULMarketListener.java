package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A setting of the trader's option panel changed by the user (here the underlying's market picked): the settings can
 * be saved.
 */
class ULMarketListener implements ItemListener, ValueChangeListener {

	final DerivativesSettingsOptionsPanel panel;

	ULMarketListener(DerivativesSettingsOptionsPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED)
			changed(e.getItem());
	}

	public void onValueChanged(TPFormattedTextField field, String newViewVal, String newEngVal, String oldUnformattedValue,
			String oldFormattedValue) {
		changed(newEngVal);
	}

	void changed(Object value) {
		boolean firing = panel.fireChanges;
		picked(value);
		panel.setFireChanges(firing);
		if (firing && panel.listener != null)
			panel.listener.setSaveEnabled(true);
	}

	/** What the choice changes in the panel besides. */
	void picked(Object value) {
	}
}
