/*
 * Empties the written sample area under lockWrite, so it cannot interleave with logWritten; the
 * written total is kept.
 */
package it.brilevik.trsp.bandmonitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearWrittenListener implements ActionListener {
	
	final BandMonitor monitor;
	
	ClearWrittenListener(BandMonitor monitor) {
		this.monitor = monitor;
	}
	
	public void actionPerformed(ActionEvent arg0) {
		synchronized (monitor.lockWrite) {
			monitor.writeTextArea.setText("");
		}
	}

}
