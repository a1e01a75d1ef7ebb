/*
 * Keeps a MemberDialog's OK button enabled only while both the name and auth-code fields are
 * non-empty. It rechecks both fields after every insertion or removal in a document it listens to;
 * attribute-only changes leave the button alone.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MemberDialogFieldListener implements DocumentListener {
	final MemberDialog owner;

	MemberDialogFieldListener(MemberDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		if (!owner.nameTextField.getText().equals("") && !owner.authCodeTextField.getText().equals("")) {
			owner.okButton.setEnabled(true);
		} else {
			owner.okButton.setEnabled(false);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		if (!owner.nameTextField.getText().equals("") && !owner.authCodeTextField.getText().equals("")) {
			owner.okButton.setEnabled(true);
		} else {
			owner.okButton.setEnabled(false);
		}
	}
}
