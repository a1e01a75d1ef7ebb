/*
 * Keeps FileChooser.file in step with the file name field: every insertion, removal or attribute
 * change reparses the whole text through updateFileFromText, which also updates the remembered
 * directory.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FileNameDocumentListener implements DocumentListener {
	
	final FileChooser chooser;
	
	FileNameDocumentListener(FileChooser chooser){
		this.chooser=chooser;
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		chooser.updateFileFromText();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		chooser.updateFileFromText();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		chooser.updateFileFromText();
	}
}
