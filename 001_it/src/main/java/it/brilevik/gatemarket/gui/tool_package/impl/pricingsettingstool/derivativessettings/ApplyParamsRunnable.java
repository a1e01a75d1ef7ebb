package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.util.Properties;

/** The future settings received: the trader's panel shows them. */
class ApplyParamsRunnable implements Runnable {

	final DerivativesSettingsFuturePanel panel;

	final Properties params;

	ApplyParamsRunnable(DerivativesSettingsFuturePanel panel, Properties params) {
		this.panel = panel;
		this.params = params;
	}

	public void run() {
		panel.setFireChanges(false);
		panel.applySettings(params);
		panel.setFireChanges(true);
	}
}
