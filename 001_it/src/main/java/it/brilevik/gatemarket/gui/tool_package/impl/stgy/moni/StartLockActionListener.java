/*
 * On each action, creates and starts a new StgyLockAction for the frame and its currently selected
 * class, so every click launches a separate action.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.StgyLockAction;

class StartLockActionListener implements ActionListener {

	final StgyMonitorToolFrame frame;

	StartLockActionListener( StgyMonitorToolFrame f ) {
		frame = f;
	}

	public void actionPerformed(ActionEvent e){
		new StgyLockAction( frame, (StgyClass )frame.classSelectModel.getSelectedItem()).start();
	}

}
