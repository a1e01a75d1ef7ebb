package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Cancel button press to the dialog's own handler.
 */
class CancelButtonListener implements ActionListener {

    final ServerSelectionDialog dialog;

    CancelButtonListener(ServerSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent e) {
        dialog.onCancelPressed();
    }
}
