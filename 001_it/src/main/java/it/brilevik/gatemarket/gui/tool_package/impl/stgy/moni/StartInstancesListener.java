/*
 * Starts one InstanceStateThread per selected instance, each given the frame, the instance and
 * false. The listener returns without waiting for the threads to finish.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.InstanceStateThread;

class StartInstancesListener implements ActionListener {
	final StgyMonitorToolFrame frame;

	StartInstancesListener(StgyMonitorToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Instance[] instances = this.frame.getSelectedInstances();

		for(int i = 0; i < instances.length; ++i) {
			(new InstanceStateThread(this.frame, instances[i], false)).start();
		}

	}
}
