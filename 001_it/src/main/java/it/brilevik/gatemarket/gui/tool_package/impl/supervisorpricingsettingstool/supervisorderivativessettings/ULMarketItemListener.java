package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A setting of the option panel changed by the user (here the underlying's market picked): the settings can be saved.
 */
class ULMarketItemListener implements ItemListener, ValueChangeListener, FocusListener {

	final DerivativesSettingsOptionsPanel panel;

	ULMarketItemListener(DerivativesSettingsOptionsPanel panel) {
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

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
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
