/*
 * Empties the read sample area under lockRead, so a running logRead append finishes first; the
 * read total stays.
 */
package it.brilevik.trsp.bandmonitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearReadListener implements ActionListener {
	
	final BandMonitor monitor;
	
	ClearReadListener(BandMonitor monitor) {
		this.monitor = monitor;
	}
	
	public void actionPerformed(ActionEvent arg0) {
		synchronized (monitor.lockRead) {
			monitor.readTextArea.setText("");
		}
	}

}
