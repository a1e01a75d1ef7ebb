/*
 * Finishes a refresh: it re-enables the refresh action, redraws the frame, and then updates its
 * controls, in that order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

class RefreshCompleteTask implements Runnable {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 */
	RefreshCompleteTask(EtfConfigurationServiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		frame.actionRefresh.setEnabled(true);
		frame.setWaitStatus(true, null);
		frame.updateControls();
	}
}
