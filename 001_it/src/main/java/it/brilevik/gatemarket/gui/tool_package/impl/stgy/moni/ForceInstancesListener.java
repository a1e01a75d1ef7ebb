/*
 * Marks each selected instance as forced and hands it to the frame's handleInstanceOutput with
 * true, true and null. Each instance is handled fully before the next one.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForceInstancesListener implements ActionListener {
	final StgyMonitorToolFrame frame;

	ForceInstancesListener(StgyMonitorToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Instance[] instances = this.frame.getSelectedInstances();

		for(int i = 0; i < instances.length; ++i) {
			// The forced flag is set before handleInstanceOutput is called for the same instance.
			instances[i].setForced(true);
			this.frame.handleInstanceOutput(instances[i], true, true, null);
		}

	}
}
