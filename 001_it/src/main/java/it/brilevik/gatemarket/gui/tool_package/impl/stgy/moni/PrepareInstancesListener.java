/*
 * Opens one instance dialog filled from the first selected instance's class, parameters, id,
 * times, zone, soc and con. It then runs a RowDataModel task over all selected instances under a
 * ProgressRunner tied to that dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.util.ProgressRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrepareInstancesListener implements ActionListener {
	final StgyMonitorToolFrame frame;

	PrepareInstancesListener(StgyMonitorToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		final Instance[] instances = this.frame.getSelectedInstances();
		// A one-element holder: dialogs[0] is read after showInstanceDialog returns, so that call
		// must fill it.
		final InstanceDialog[] dialogs = new InstanceDialog[1];
		// Needs at least one selected instance; with none, instances[0] throws.
		this.frame.showInstanceDialog(instances[0].getStgyClass(), instances[0].getParamValues(), false, instances[0].getId(), instances[0].getStartTime(), instances[0].getStopTime(), null, 0, 0, dialogs, false, instances[0].getZone(), instances[0].getSoc(), instances[0].getCon(), false, null);
		ProgressRunner runner = new ProgressRunner(new RowDataModel(this, dialogs, instances));
		runner.execute(instances.length, dialogs[0]);
		runner = null;
	}
}
