package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** The trader's future panel's date and amount table switched off: an edit under way is dropped. */
class FrameRefreshListener implements PropertyChangeListener {

	final DerivativesSettingsFuturePanel panel;

	FrameRefreshListener(DerivativesSettingsFuturePanel panel) {
		this.panel = panel;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!panel.jTable_DateAmount.isEnabled() && panel.jTable_DateAmount.isEditing())
			panel.jTable_DateAmount.getCellEditor().cancelCellEditing();
	}
}
