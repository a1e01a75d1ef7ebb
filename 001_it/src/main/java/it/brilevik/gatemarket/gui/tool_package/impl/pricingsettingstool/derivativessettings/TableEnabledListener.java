package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** The trader's option panel's date and amount table switched off: an edit under way is dropped. */
class TableEnabledListener implements PropertyChangeListener {

	final DerivativesSettingsOptionsPanel panel;

	TableEnabledListener(DerivativesSettingsOptionsPanel panel) {
		this.panel = panel;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!panel.jTable_DateAmount.isEnabled() && panel.jTable_DateAmount.isEditing())
			panel.jTable_DateAmount.getCellEditor().cancelCellEditing();
	}
}
