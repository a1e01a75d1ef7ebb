/*
 * Item listener that reacts to any item change by enabling the connection dialog's OK button only
 * while defSrvComboBox has a selected item, so an empty server choice cannot be confirmed.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LoginDialogItemListener implements ItemListener {
    final DsConnDialog loginDialog;

    LoginDialogItemListener(DsConnDialog dsConnDialog) {
        this.loginDialog = dsConnDialog;
    }

    @Override // java.awt.event.ItemListener
    public void itemStateChanged(ItemEvent itemEvent) {
        if (this.loginDialog.defSrvComboBox.getSelectedItem() == null) {
            this.loginDialog.okButton.setEnabled(false);
        } else {
            this.loginDialog.okButton.setEnabled(true);
        }
    }
}
