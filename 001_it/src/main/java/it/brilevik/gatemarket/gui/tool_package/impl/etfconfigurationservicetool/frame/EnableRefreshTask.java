/*
 * Re-enables the frame's refresh action and then redraws it, without calling updateControls.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

class EnableRefreshTask implements Runnable {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 */
	EnableRefreshTask(EtfConfigurationServiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		frame.actionRefresh.setEnabled(true);
		frame.setWaitStatus(true, null);
	}
}
