/*
 * Enables the group dialog's OK button only while the id field is non-empty, and rechecks this
 * after each insert or removal.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class GroupEditIdDocumentListener implements DocumentListener {
    final GroupEditDialog dialog;

    GroupEditIdDocumentListener(GroupEditDialog panel) {
        dialog = panel;
    }

    /**
     * Attribute-only changes leave the text as it was, so they cannot affect the empty-id check.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * This listener is also registered on the description field, so edits there recheck the id
     * field too; an id of spaces only counts as non-empty.
     */
    public void removeUpdate(DocumentEvent e) {
        if(!dialog.idTextField.getText().equals(""))
            dialog.okButton.setEnabled(true);
        else
            dialog.okButton.setEnabled(false);
    }
    public void insertUpdate(DocumentEvent e)
    {
        if(!dialog.idTextField.getText().equals(""))
            dialog.okButton.setEnabled(true);
        else
            dialog.okButton.setEnabled(false);
    }
}
