package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action handler which cancels the edit of the dialog.
 */
class UserEditCancelListener implements ActionListener {
    private final UserEditDialog dialog;

    UserEditCancelListener(UserEditDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Discards the edits held in the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.cancelEdit();
    }
}
