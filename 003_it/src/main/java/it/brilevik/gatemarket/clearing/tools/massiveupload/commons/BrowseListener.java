/*
 * Opens a file chooser from a FileUploadPanel's Browse button and copies the chosen path into the
 * panel's field, whose document listener then enables Upload.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

class BrowseListener implements ActionListener {
	final FileUploadPanel fileUploadPanel;
	
	public BrowseListener(FileUploadPanel fileUploadPanel) {
		this.fileUploadPanel = fileUploadPanel;
		
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = new ValidatingFileChooser(this);
		FileNameExtensionFilter uploadExt = new FileNameExtensionFilter(
				"Upload File (.csv, .xml, .xls)", "csv", "xml", "xls");
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// With the all-files option off, the chooser lists only csv, xml and xls files.
		fc.setAcceptAllFileFilterUsed(false);
		fc.setFileFilter(uploadExt);
		int returnVal = fc.showOpenDialog(fileUploadPanel.mainPanel);
		// Cancelling leaves the path field unchanged.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			fileUploadPanel.pathField.setText(file.getPath());
		}
	}
}
