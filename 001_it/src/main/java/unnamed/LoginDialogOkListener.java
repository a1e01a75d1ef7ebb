/*
 * Action listener that closes the connection dialog by calling its closeDialog method each time
 * its source fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginDialogOkListener implements ActionListener {
    final DsConnDialog loginDialog;

    LoginDialogOkListener(DsConnDialog dsConnDialog) {
        this.loginDialog = dsConnDialog;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        this.loginDialog.closeDialog();
    }
}
