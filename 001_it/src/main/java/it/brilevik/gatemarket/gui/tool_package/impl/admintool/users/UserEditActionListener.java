package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener which submits the user edited in the dialog.
 */
class UserEditActionListener implements ActionListener {
    private final UserEditDialog dialog;

    UserEditActionListener(UserEditDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Sends the user as entered in the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.submitUser();
    }
}
