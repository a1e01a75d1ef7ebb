/*
 * Handles a close request on the market connection dialog's window by calling its closeDialog,
 * which hides the dialog, re-enables the owner and disposes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter {
    private final MarketConnectionDialog dialog;

    DialogCloseListener(MarketConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.closeDialog();
    }
}
