/*
 * A JButton that also holds a reference to the email settings panel it was created for.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import javax.swing.JButton;

class EmailSaveButton extends JButton {
    final EmailsConfigPanel panel;

    EmailSaveButton(EmailsConfigPanel panel, String label) {
        super(label);
        this.panel = panel;
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
    }
}
