/*
 * Passes the monitor frame's whole selection to unloadInstances in one call. The listener holds no
 * state beyond the frame, and all the work happens in that method.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessInstancesListener implements ActionListener {
	final StgyMonitorToolFrame frame;

	ProcessInstancesListener(StgyMonitorToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Instance[] instances = this.frame.getSelectedInstances();
		this.frame.unloadInstances(instances);
	}
}
