/*
 * Keeps a FileUploadPanel's Upload button enabled only while its path field holds at least one
 * character, rechecking the document length on every insert, removal or attribute change.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FileFieldListener implements DocumentListener {
	final FileUploadPanel fileUploadPanel;
	
	public FileFieldListener(FileUploadPanel fileUploadPanel) {
		this.fileUploadPanel = fileUploadPanel;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		fileUploadPanel.uploadButton.setEnabled(e.getDocument().getLength() > 0);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		fileUploadPanel.uploadButton.setEnabled(e.getDocument().getLength() > 0);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		fileUploadPanel.uploadButton.setEnabled(e.getDocument().getLength() > 0);
	}
}
