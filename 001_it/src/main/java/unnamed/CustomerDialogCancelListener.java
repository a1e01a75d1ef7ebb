package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a button press to CustomerDialog.onCancel().
 */
class CustomerDialogCancelListener implements ActionListener {

    final CustomerDialog dialog;

    CustomerDialogCancelListener(CustomerDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onCancel();
    }
}
