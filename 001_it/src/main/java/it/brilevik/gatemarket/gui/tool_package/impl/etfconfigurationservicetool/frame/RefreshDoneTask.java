/*
 * Ends a refresh the same way: refresh is enabled, the wait status is set to true with null, and
 * the controls are updated.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

class RefreshDoneTask implements Runnable {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 */
	RefreshDoneTask(EtfConfigurationServiceFrame frame) {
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
