/*
 * Collects the distinct classes of the selected instances and runs a ClassProgressTask over them
 * under a ProgressRunner, with the class count as the step count.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.util.ProgressRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

class InstanceMapListener implements ActionListener {
	final StgyMonitorToolFrame frame;

	InstanceMapListener(StgyMonitorToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		Instance[] instances = this.frame.getSelectedInstances();
		HashMap classes = new HashMap();

		for (int i = 0; i < instances.length; ++i) {
			// Keyed by class name, so instances that share a class add it only once. A later
			// instance with the same name replaces the stored class object.
			classes.put(instances[i].getStgyClass().getName(), instances[i].getStgyClass());
		}

		Iterator iterator = classes.values().iterator();
		ProgressRunner runner = new ProgressRunner(new ClassProgressTask(this, event, iterator));
		runner.execute(classes.size(), StgyEditFrame.SIZE);
		iterator = null;
		classes.clear();
		classes = null;
	}
}
