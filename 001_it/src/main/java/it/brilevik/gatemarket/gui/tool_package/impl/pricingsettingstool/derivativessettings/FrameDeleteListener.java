package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

/** Switches the trader's future panel's change notifications on or off (on the event thread). */
class FrameDeleteListener implements Runnable {

	final DerivativesSettingsFuturePanel panel;

	final boolean fireChanges;

	FrameDeleteListener(DerivativesSettingsFuturePanel panel, boolean fireChanges) {
		this.panel = panel;
		this.fireChanges = fireChanges;
	}

	public void run() {
		panel.setFireChanges(fireChanges);
	}
}
