package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A document listener which enables the dialog's ok button only while the id is not empty
 * and both password fields match.
 */
class IdPasswordDocumentListener implements DocumentListener {
    private final UserEditDialog dialog;

    IdPasswordDocumentListener(UserEditDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Attribute changes do not alter the text, so nothing needs rechecking.
     */
    public void changedUpdate(DocumentEvent event) {
    }

    public void removeUpdate(DocumentEvent e) {
        // Two empty password fields count as matching, so only an empty id keeps ok disabled.
        boolean okEnabled = !dialog.idTextField.getText().equals("") &&
                dialog.passwordTextField.getText().equals(dialog.rePasswordTextField.getText());
        dialog.okButton.setEnabled(okEnabled);
    }

    /**
     * Same check as removeUpdate, run after every insertion.
     */
    public void insertUpdate(DocumentEvent e) {
        boolean okEnabled = !dialog.idTextField.getText().equals("") &&
                dialog.passwordTextField.getText().equals(dialog.rePasswordTextField.getText());
        dialog.okButton.setEnabled(okEnabled);
    }
}
