/*
 * Keeps the dialog's OK button enabled only while the group id field is non-empty, rechecking
 * after each insert or removal in any document it is attached to. Typing one character into an
 * empty id enables OK, and deleting it disables OK again; attribute-only changes are ignored.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class GroupIdDocumentListener implements DocumentListener {

    final GroupDialog dialog;

    GroupIdDocumentListener(GroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changedUpdate(DocumentEvent ev) {
    }

    @Override
    public void removeUpdate(DocumentEvent ev) {
        if (!dialog.idTextField.getText().equals(""))
            dialog.okButton.setEnabled(true);
        else
            dialog.okButton.setEnabled(false);
    }

    @Override
    public void insertUpdate(DocumentEvent ev) {
        if (!dialog.idTextField.getText().equals(""))
            dialog.okButton.setEnabled(true);
        else
            dialog.okButton.setEnabled(false);
    }

}
