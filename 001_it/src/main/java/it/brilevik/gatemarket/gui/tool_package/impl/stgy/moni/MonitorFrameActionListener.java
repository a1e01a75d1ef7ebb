/*
 * Opens the frame's options dialog on every action event; the event's details are not used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorFrameActionListener implements ActionListener {

	final StgyMonitorToolFrame frame;

	MonitorFrameActionListener( StgyMonitorToolFrame f ) {
		frame = f;
	}

	public void actionPerformed( ActionEvent e ) {
		frame.showOptionsDialog();
	}

}
