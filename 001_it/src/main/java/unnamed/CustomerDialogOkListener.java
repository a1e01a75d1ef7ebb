package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a button press to CustomerDialog.onOk().
 */
class CustomerDialogOkListener implements ActionListener {

    final CustomerDialog dialog;

    CustomerDialogOkListener(CustomerDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onOk();
    }
}
