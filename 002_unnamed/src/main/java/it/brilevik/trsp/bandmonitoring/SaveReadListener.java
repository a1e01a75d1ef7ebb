/*
 * Copies the read sample text under lockRead, then writes it outside the lock to the path in the
 * read save field. Any exception is shown in an error dialog.
 */
package it.brilevik.trsp.bandmonitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SaveReadListener implements ActionListener {
	
	final BandMonitor monitor;
	
	SaveReadListener(BandMonitor monitor) {
		this.monitor = monitor;
	}
	
	public void actionPerformed(ActionEvent arg0) {
		String text = null;
		synchronized (monitor.lockRead) {
			text = monitor.readTextArea.getText();
		}
	
		try {
			monitor.saveToFile(text, monitor.txtSaveRead.getText());
		} catch (Exception e) {
			JOptionPane.showMessageDialog( monitor, "Unable to save data; reason=" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
		}

	}

}
