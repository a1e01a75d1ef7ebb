/*
 * Forwards an action event to the panel's upload listener, passing the event's action command and
 * the text of the panel's path field with surrounding whitespace trimmed.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldActionListener implements ActionListener {

	final FileUploadPanel form;

	FieldActionListener(FileUploadPanel form) {
		this.form = form;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.form.uploadListener.startUpload(e.getActionCommand(), this.form.pathField.getText().trim());
	}

}
