/*
 * Copies the written sample text under lockWrite, then saves it outside the lock to the path in
 * the written save field. Any failure appears in an error dialog.
 */
package it.brilevik.trsp.bandmonitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SaveWrittenListener implements ActionListener {
	
	final BandMonitor monitor;
	
	SaveWrittenListener(BandMonitor monitor) {
		this.monitor = monitor;
	}
	
	public void actionPerformed(ActionEvent arg0) {
		String text = null;
		synchronized (monitor.lockWrite) {
			text = monitor.writeTextArea.getText();
		}
	
		try {
			monitor.saveToFile(text, monitor.txtSaveWrite.getText());
		} catch (Exception e1) {
			JOptionPane.showMessageDialog( monitor, "Unable to save data; reason=" + e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
		}
	}

}
