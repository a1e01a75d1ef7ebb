/*
 * Keeps the chooser's file and remembered directory in step with its text field by calling
 * updateFile on every insert, removal or attribute change, so typing, dropping and browsing all
 * end in the same update.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FileNameDocumentListener implements DocumentListener {

	final FileChooser chooser;

	FileNameDocumentListener(FileChooser chooser) {
		this.chooser = chooser;
	}

	public void changedUpdate(DocumentEvent e) {
		chooser.updateFile();
	}

	public void insertUpdate(DocumentEvent e) {
		chooser.updateFile();
	}

	public void removeUpdate(DocumentEvent e) {
		chooser.updateFile();
	}

}
