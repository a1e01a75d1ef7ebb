package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** The future panel's date and amount table switched off: an edit under way is dropped. */
class FrameDeleteListener implements PropertyChangeListener {

	final DerivativesSettingsFuturePanel panel;

	FrameDeleteListener(DerivativesSettingsFuturePanel panel) {
		this.panel = panel;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!panel.jTable_DateAmount.isEnabled() && panel.jTable_DateAmount.isEditing())
			panel.jTable_DateAmount.getCellEditor().cancelCellEditing();
	}
}
