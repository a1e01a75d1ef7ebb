package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event handler that closes a dialog when the user clicks on a button.
 */
class DialogCloseListener implements ActionListener {
    final DialogDetails dialog;

    DialogCloseListener(DialogDetails dialog) {
        this.dialog = dialog;
    }
    /**
     * Closes the dialog when an event occurs.
     *
     * @param e The event that occurred.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.hideDialog(e);
    }
}
