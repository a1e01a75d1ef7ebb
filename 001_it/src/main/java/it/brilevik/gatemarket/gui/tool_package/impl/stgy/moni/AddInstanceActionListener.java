/*
 * Opens the frame's class load dialog for the class currently chosen in its class combo model,
 * passing the debug, dry-run and strict values MonitorFlags holds at click time.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddInstanceActionListener implements ActionListener {

	final StgyMonitorToolFrame frame;

	AddInstanceActionListener( StgyMonitorToolFrame f ) {
		frame = f;
	}

	public void actionPerformed( ActionEvent ev ) {
		frame.openClassLoadDialog((StgyClass )frame.classSelectModel.getSelectedItem(),
		    null, true, MonitorFlags.debugMode, MonitorFlags.dryRun,
		    MonitorFlags.strictMode, null, -1, -1, null, false, false, null, null, true, null);
	}

}
