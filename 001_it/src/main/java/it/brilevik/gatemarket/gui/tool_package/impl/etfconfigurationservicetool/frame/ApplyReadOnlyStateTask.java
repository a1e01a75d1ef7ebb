/*
 * Sets the frame's action state from the READ_ONLY flag: apply, status refresh and add are enabled
 * only when editing is allowed, refresh is always enabled, and then the frame is redrawn and its
 * controls updated.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.EtfConfigurationServiceTool;

class ApplyReadOnlyStateTask implements Runnable {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 */
	ApplyReadOnlyStateTask(EtfConfigurationServiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		frame.actionApply.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);
		frame.actionRefreshStatus.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);
		frame.actionRefresh.setEnabled(true);
		frame.actionAdd.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);
		// Follows the same order as the other frame tasks, setWaitStatus(true, null) before
		// updateControls.
		frame.setWaitStatus(true, null);
		frame.updateControls();
	}
}
