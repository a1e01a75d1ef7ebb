package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.util.HashMap;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.BookTableUtils;
import unnamed.AddRemoveEditorListener;

/** The + and - of the trader's option panel's date and amount rows; the yield follows the rows. */
class CalendarValueListener implements AddRemoveEditorListener {

	final DerivativesSettingsOptionsPanel panel;

	CalendarValueListener(DerivativesSettingsOptionsPanel panel) {
		this.panel = panel;
	}

	public void reset() {
		panel.addDateAmountRow(new HashMap());
		panel.listener.setSaveEnabled(true);
	}

	public void removeRow(int row) {
		BookTableUtils.removeDateRow(panel.jTable_DateAmount, row);
		panel.refreshYieldState();
		panel.listener.setSaveEnabled(true);
	}
}
