package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

/**
 * Redraws the frame with the same setWaitStatus(true, null) call the other tasks use.
 */
class ReloadTask implements Runnable {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 */
	ReloadTask(EtfConfigurationServiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		// Same call as RedrawTask.
		this.frame.setWaitStatus(true, null);
	}
}
