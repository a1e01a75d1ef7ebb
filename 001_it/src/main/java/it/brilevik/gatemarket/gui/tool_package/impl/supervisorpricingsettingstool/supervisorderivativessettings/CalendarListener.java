package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/**
 * A cell of the future panel's date and amount table taken for editing: the table shows it and, for an edit that
 * concludes in a change, the settings can be saved. The edit itself goes on in the cell's editor (the date field, the
 * - and + buttons), which must keep the click that started it.
 */
class CalendarListener implements Runnable {

	final DerivativesSettingsFuturePanel panel;

	final boolean concludeEditing;

	CalendarListener(DerivativesSettingsFuturePanel panel, boolean concludeEditing) {
		this.panel = panel;
		this.concludeEditing = concludeEditing;
	}

	public void run() {
		panel.jTable_DateAmount.repaint();
		if (concludeEditing && panel.fireChanges && panel.listener != null)
			panel.listener.setSaveEnabled(true);
	}
}
