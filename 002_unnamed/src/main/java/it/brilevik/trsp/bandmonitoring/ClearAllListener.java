/*
 * Empties both sample areas, the read one under lockRead and then the written one under lockWrite,
 * so neither clear interleaves with logging; the byte totals are kept.
 */
package it.brilevik.trsp.bandmonitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAllListener implements ActionListener {
	
	final BandMonitor monitor;
	
	ClearAllListener(BandMonitor monitor) {
		this.monitor = monitor;
	}
	
	public void actionPerformed(ActionEvent arg0) {
		synchronized (monitor.lockRead) {
			monitor.readTextArea.setText("");
		}
	
		synchronized (monitor.lockWrite) {
			monitor.writeTextArea.setText("");
		}
	}

}
