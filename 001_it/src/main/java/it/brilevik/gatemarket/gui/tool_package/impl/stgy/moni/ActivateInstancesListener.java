/*
 * Starts each instance selected in the monitor frame by calling startInstance with true, one at a
 * time in selection order. With no selection, nothing is called.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateInstancesListener implements ActionListener {
	final StgyMonitorToolFrame stgyMonitor;

	ActivateInstancesListener(StgyMonitorToolFrame stgyMonitor) {
		this.stgyMonitor = stgyMonitor;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Instance[] instances = this.stgyMonitor.getSelectedInstances();

		for(int i = 0; i < instances.length; ++i) {
			this.stgyMonitor.startInstance(instances[i], true);
		}

	}
}
