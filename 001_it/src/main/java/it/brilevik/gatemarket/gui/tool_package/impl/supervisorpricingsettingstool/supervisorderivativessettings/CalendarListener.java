package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/**
 * A cell of the future panel's date and amount table edited: the edit is concluded when asked, the table shows it,
 * and the settings can be saved.
 */
class CalendarListener implements Runnable {

	final DerivativesSettingsFuturePanel panel;

	final boolean concludeEditing;

	CalendarListener(DerivativesSettingsFuturePanel panel, boolean concludeEditing) {
		this.panel = panel;
		this.concludeEditing = concludeEditing;
	}

	public void run() {
		if (concludeEditing && panel.jTable_DateAmount.isEditing())
			panel.jTable_DateAmount.getCellEditor().stopCellEditing();
		panel.jTable_DateAmount.repaint();
		if (panel.fireChanges && panel.listener != null)
			panel.listener.setSaveEnabled(true);
	}
}
