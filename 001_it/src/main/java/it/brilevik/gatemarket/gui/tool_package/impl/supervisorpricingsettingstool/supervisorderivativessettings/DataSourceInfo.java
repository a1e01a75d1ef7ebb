package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/** The volatilities panel's table changed: it is drawn again and, changed by the user, the volatilities can be saved. */
class DataSourceInfo implements Runnable {

	final TradesDerivativesSettingsVolatilitiesPanel panel;

	final boolean changed;

	DataSourceInfo(TradesDerivativesSettingsVolatilitiesPanel panel, boolean changed) {
		this.panel = panel;
		this.changed = changed;
	}

	public void run() {
		panel.gTableInstruments.repaint();
		if (changed && panel.fireChanges && panel.listener != null)
			panel.listener.setSaveEnabled(true);
	}
}
