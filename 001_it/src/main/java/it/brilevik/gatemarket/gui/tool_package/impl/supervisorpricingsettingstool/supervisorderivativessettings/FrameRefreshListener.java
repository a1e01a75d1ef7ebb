package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.util.Properties;

/** The future settings received: the panel shows them. */
class FrameRefreshListener implements Runnable {

	final DerivativesSettingsFuturePanel panel;

	final Properties params;

	FrameRefreshListener(DerivativesSettingsFuturePanel panel, Properties params) {
		this.panel = panel;
		this.params = params;
	}

	public void run() {
		panel.setFiringEnabled(false);
		panel.applyProperties(params);
		panel.setFiringEnabled(true);
	}
}
