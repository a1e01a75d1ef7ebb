/*
 * Action listener that passes each action of its source to the connection dialog's submitDialog
 * method. The event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginDialogOtherListener implements ActionListener {
    final DsConnDialog loginDialog;

    LoginDialogOtherListener(DsConnDialog dsConnDialog) {
        this.loginDialog = dsConnDialog;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        this.loginDialog.submitDialog();
    }
}
