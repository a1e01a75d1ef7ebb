package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing from the title bar goes through the dialog's own close().
 */
class CustomerDialogCloseAdapter extends WindowAdapter {

    final CustomerDialog dialog;

    CustomerDialogCloseAdapter(CustomerDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.close();
    }
}
