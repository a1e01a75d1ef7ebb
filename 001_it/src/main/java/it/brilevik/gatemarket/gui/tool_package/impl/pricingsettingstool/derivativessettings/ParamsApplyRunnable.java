package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.util.Properties;

/** The option settings received: the trader's panel shows them. */
class ParamsApplyRunnable implements Runnable {

	final DerivativesSettingsOptionsPanel panel;

	final Properties params;

	ParamsApplyRunnable(DerivativesSettingsOptionsPanel panel, Properties params) {
		this.panel = panel;
		this.params = params;
	}

	public void run() {
		panel.setFireChanges(false);
		panel.applyProperties(params);
		panel.refreshYieldState();
		panel.setFireChanges(true);
	}
}
