/*
 * Zeroes the read and written totals and their labels, each under its own lock, so a concurrent
 * log call's addition cannot be lost halfway; the sample text is kept.
 */
package it.brilevik.trsp.bandmonitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
	
	final BandMonitor monitor;
	
	ResetListener(BandMonitor monitor) {
		this.monitor = monitor;
	}
	
	public void actionPerformed(ActionEvent arg0) {
		synchronized (monitor.lockRead) {
			monitor.readBytes = 0;
			monitor.labelRead.setText(String.valueOf(monitor.readBytes));
		}
	
		synchronized (monitor.lockWrite) {
			monitor.writeBytes = 0;
			monitor.labelWrite.setText(String.valueOf(monitor.writeBytes));
		}
	}

}
