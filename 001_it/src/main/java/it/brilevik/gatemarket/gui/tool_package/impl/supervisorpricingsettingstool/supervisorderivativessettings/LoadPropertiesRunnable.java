package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.util.Properties;

/** The option settings received: the panel shows them. */
class LoadPropertiesRunnable implements Runnable {

	final DerivativesSettingsOptionsPanel panel;

	final Properties params;

	LoadPropertiesRunnable(DerivativesSettingsOptionsPanel panel, Properties params) {
		this.panel = panel;
		this.params = params;
	}

	public void run() {
		panel.setFireChanges(false);
		panel.loadProperties(params);
		panel.updateYieldState();
		panel.setFireChanges(true);
	}
}
