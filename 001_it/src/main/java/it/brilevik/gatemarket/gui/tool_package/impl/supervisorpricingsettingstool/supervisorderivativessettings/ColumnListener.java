package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.util.HashMap;

import unnamed.AddRemoveEditorListener;

/** The + and - of the option panel's date and amount rows (as the future panel's); the yield follows the rows. */
class ColumnListener implements AddRemoveEditorListener {

	final DerivativesSettingsOptionsPanel panel;

	ColumnListener(DerivativesSettingsOptionsPanel panel) {
		this.panel = panel;
	}

	public void reset() {
		panel.addDateAmountRow(new HashMap());
		panel.listener.setSaveEnabled(true);
	}

	public void removeRow(int row) {
		BookTableUtils.removeDateRow(panel.jTable_DateAmount, row);
		panel.updateYieldState();
		panel.listener.setSaveEnabled(true);
	}
}
