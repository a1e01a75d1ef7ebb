/*
 * Keeps the dialog's OK button enabled only while the id field holds text, checking again after
 * each insertion or removal.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class IdTextListener implements DocumentListener {
		final FolioDialog dialog;

		IdTextListener(FolioDialog dialog) {
			this.dialog=dialog;
		}

		/**
		 * Attribute changes leave the text unchanged, so there is nothing to check again.
		 */
		public void changedUpdate(DocumentEvent e) {
			;
		}

		public void removeUpdate(DocumentEvent e) {
			if(!dialog.idTextField.getText().equals(""))
				dialog.okButton.setEnabled(true);
			else
				dialog.okButton.setEnabled(false);
		}

		public void insertUpdate(DocumentEvent e) {
			if(!dialog.idTextField.getText().equals(""))
				dialog.okButton.setEnabled(true);
			else
				dialog.okButton.setEnabled(false);
		}
	}
