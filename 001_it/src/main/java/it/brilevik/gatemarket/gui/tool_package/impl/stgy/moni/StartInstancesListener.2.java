package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the action to the Instances selected in the currently active table of the monitor.
 */
class StartInstancesListener implements ActionListener {

	/* package */ StgyMonitorToolFrame monitorFrame;

	// ===== constructor ===================================================
	/* package */ StartInstancesListener(StgyMonitorToolFrame monitorFrame) {
		super();

		this.monitorFrame = monitorFrame;
	}
	
	/**
	 * Starts each Instance selected in the active table, one by one in selection order; with no
	 * selection it does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		// retrieves the selected rows of the currently active instances' TabbedInstances panel of the monitor
		Instance[] selectedInstances = monitorFrame.getSelectedInstances();
		 
		for(int i=0; i<selectedInstances.length; i++) {
			monitorFrame.moniStatic.startInstance(selectedInstances[i]);
		}
	}
}
