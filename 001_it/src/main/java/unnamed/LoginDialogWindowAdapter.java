/*
 * Window listener that routes closing the connection dialog's window to closeDialog, the same
 * method the OK listener calls.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoginDialogWindowAdapter extends WindowAdapter {
    final DsConnDialog loginDialog;

    LoginDialogWindowAdapter(DsConnDialog dsConnDialog) {
        this.loginDialog = dsConnDialog;
    }

    @Override // java.awt.event.WindowAdapter, java.awt.event.WindowListener
    public void windowClosing(WindowEvent windowEvent) {
        this.loginDialog.closeDialog();
    }
}
