/*
 * Listener for the Ok button that ends a GoToPageDialog with the OK result.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * Listener per l'evento di selezione del pulsante OK
 *
 */
class OkListener4 implements ActionListener {

    final GoToPageDialog dialog;

    OkListener4(GoToPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The result is set before closing, so a thread woken by the notify in closeDialog already
        // reads OK.
        dialog.result = GoToPageDialog.OK;
        dialog.closeDialog();
    }
}
