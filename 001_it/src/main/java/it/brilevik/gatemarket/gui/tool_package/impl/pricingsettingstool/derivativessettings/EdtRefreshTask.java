package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** The trader's volatilities panel's table changed: it is drawn again and, changed by the user, the volatilities can be saved. */
class EdtRefreshTask implements Runnable {

	final DerivativesVolatilitiesPanel panel;

	final boolean changed;

	EdtRefreshTask(DerivativesVolatilitiesPanel panel, boolean changed) {
		this.panel = panel;
		this.changed = changed;
	}

	public void run() {
		panel.gTableInstruments.repaint();
		if (changed && panel.fireChanges && panel.listener != null)
			panel.listener.setSaveEnabled(true);
	}
}
