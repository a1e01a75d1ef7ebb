/*
 * Reloads whatever instrument is selected in the frame when the task runs, not when it was
 * created.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

class ReapplySelectionTask implements Runnable {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 */
	ReapplySelectionTask(EtfConfigurationServiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		frame.loadInstrument(frame.selectedInstr);
	}
}
