/*
 * Passes the monitor frame's whole selection to executeInstances in a single call, rather than
 * looping per instance as the activate and start listeners do.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteInstancesListener implements ActionListener {
	final StgyMonitorToolFrame frame;

	ExecuteInstancesListener(StgyMonitorToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Instance[] instances = this.frame.getSelectedInstances();
		this.frame.executeInstances(instances);
	}
}
