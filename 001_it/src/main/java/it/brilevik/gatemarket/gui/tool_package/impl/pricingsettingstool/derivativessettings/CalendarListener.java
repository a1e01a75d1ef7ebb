package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.util.HashMap;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.BookTableUtils;
import unnamed.AddRemoveEditorListener;

/** The + and - of the trader's future panel's date and amount rows: a row added, or removed (the last one emptied). */
class CalendarListener implements AddRemoveEditorListener {

	final DerivativesSettingsFuturePanel panel;

	CalendarListener(DerivativesSettingsFuturePanel panel) {
		this.panel = panel;
	}

	public void reset() {
		panel.addDateRow(new HashMap());
		panel.listener.setSaveEnabled(true);
	}

	public void removeRow(int row) {
		BookTableUtils.removeDateRow(panel.jTable_DateAmount, row);
		panel.listener.setSaveEnabled(true);
	}
}
