package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/**
 * A cell of the option panel's date and amount table taken for editing: the yield is reset to what the rows allow
 * and, when marked so, the settings can be saved.
 */
class ResetRunnable implements Runnable {

	final DerivativesSettingsOptionsPanel panel;

	final boolean markChanged;

	ResetRunnable(DerivativesSettingsOptionsPanel panel, boolean markChanged) {
		this.panel = panel;
		this.markChanged = markChanged;
	}

	public void run() {
		panel.updateYieldState();
		if (markChanged && panel.fireChanges && panel.listener != null)
			panel.listener.setSaveEnabled(true);
	}
}
