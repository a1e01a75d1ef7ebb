package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the OK button enabled only while the id field holds text.
 */
class IdFieldListener implements DocumentListener {

    final DeskGroupDialog dialog;

    IdFieldListener(DeskGroupDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Attribute changes don't alter the text, so there is nothing to check here.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Gives notification that portion of the document has been removed. The
     * range is given in terms of what the view last saw (that is, before
     * updating sticky positions).
     */
    public void removeUpdate(DocumentEvent e) {
        // After a removal the field may be empty, so OK is enabled or disabled again.
        if (!dialog.idTextField.getText().equals("")) {
            dialog.okButton.setEnabled(true);
        } else {
            dialog.okButton.setEnabled(false);
        }
    }

    /**
     * Gives notification that there was an insert into the document. The range
     * given by the DocumentEvent bounds the freshly inserted region.
     */
    public void insertUpdate(DocumentEvent e) {
        // Same check as removeUpdate; an insert normally makes the text non-empty.
        if (!dialog.idTextField.getText().equals("")) {
            dialog.okButton.setEnabled(true);
        } else {
            dialog.okButton.setEnabled(false);
        }
    }
}
