/*
 * Turns a cancel button press in a TabbedDialog into a cancel call on the dialog's current
 * listener, which is read at the moment of the press.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gestore risposta cancel
 * 
 */
class TabbedDialogCancelListener implements ActionListener {
    final TabbedDialog dialog;

    /**
     * Costruttore
     * @param dialog la dialog tabbed
     */
    TabbedDialogCancelListener(TabbedDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.listener.cancel();
    }
}
