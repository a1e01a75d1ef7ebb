package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gestire operazione di annullamento
 * 
 */
class FindCancelListener implements ActionListener {
    /**
     * Routes the cancel button to the dialog's cancel, the same path as closing the window.
     */
    final FindDialog dialog;

    /**
     * Costruttore
     * @param dialog window di ricerca
     */
    FindCancelListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
