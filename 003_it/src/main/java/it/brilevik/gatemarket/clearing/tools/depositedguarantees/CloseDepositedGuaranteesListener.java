/*
 * Action that disables the dialog's OK button and then asks the dialog's owner to close the
 * dialog.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDepositedGuaranteesListener implements ActionListener {
    final DepositedGuaranteesPanel2 dialog;

    CloseDepositedGuaranteesListener(DepositedGuaranteesPanel2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.okButton.setEnabled(false);
        dialog.owner.closeDialog();
    }
}
