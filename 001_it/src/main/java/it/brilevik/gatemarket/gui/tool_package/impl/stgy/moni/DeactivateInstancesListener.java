/*
 * Calls startInstance with false for each instance selected in the monitor frame, one at a time in
 * selection order. ActivateInstancesListener makes the same calls with true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeactivateInstancesListener implements ActionListener {
	final StgyMonitorToolFrame monitor;

	DeactivateInstancesListener(StgyMonitorToolFrame monitor) {
		this.monitor = monitor;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Instance[] instances = this.monitor.getSelectedInstances();

		for(int i = 0; i < instances.length; ++i) {
			this.monitor.startInstance(instances[i], false);
		}

	}
}
