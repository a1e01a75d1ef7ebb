/*
 * Treats closing a TabbedDialog window like its cancel button, calling cancel on the dialog's
 * current listener at closing time.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gestore chiusura
 * 
 */
class TabbedDialogCloseListener extends WindowAdapter {
    final TabbedDialog dialog;

    /**
     * Costruttore
     * @param dialog la dialog
     */
    TabbedDialogCloseListener(TabbedDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        this.dialog.listener.cancel();
    }
}
