/*
 * Turns the window-closing event of a FindDialog into a call to its cancel method, so closing the
 * window acts like the cancel button.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gestisce chiusura finestra
 * 
 */
class FindDialogCloseListener extends WindowAdapter {

    final FindDialog dialog;

    /**
     * Costruttore
     * @param dialog window ricerca
     */
    FindDialogCloseListener(FindDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        this.dialog.cancel();
    }
}
