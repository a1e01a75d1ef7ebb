package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/**
 * A cell of the trader's option panel's date and amount table taken for editing: the yield follows what the rows
 * allow and, for the last action of an edit, the settings can be saved.
 */
class EventThreadRunnable implements Runnable {

	final DerivativesSettingsOptionsPanel panel;

	final boolean isLastAction;

	EventThreadRunnable(DerivativesSettingsOptionsPanel panel, boolean isLastAction) {
		this.panel = panel;
		this.isLastAction = isLastAction;
	}

	public void run() {
		panel.refreshYieldState();
		if (isLastAction && panel.fireChanges && panel.listener != null)
			panel.listener.setSaveEnabled(true);
	}
}
