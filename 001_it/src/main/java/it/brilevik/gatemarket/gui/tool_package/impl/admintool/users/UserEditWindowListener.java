/*
 * Handles a close request on the edit dialog's window by calling the dialog's closeDialog. The
 * other window events are left to WindowAdapter's empty defaults.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UserEditWindowListener extends WindowAdapter {
    private final UserEditDialog dialog;

    UserEditWindowListener(UserEditDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.closeDialog();
    }
}
