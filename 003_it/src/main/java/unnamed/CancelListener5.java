/*
 * Listener for the Cancel button that ends a GoToPageDialog with the CANCEL result.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * Listener per l'evento di selezione del pulsante Cancel
 *
 */
class CancelListener5 implements ActionListener {

    final GoToPageDialog dialog;

    CancelListener5(GoToPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The result is set before closing, so a thread woken by the notify in closeDialog already
        // reads CANCEL from getResult.
        dialog.result = GoToPageDialog.CANCEL;
        dialog.closeDialog();
    }
}
