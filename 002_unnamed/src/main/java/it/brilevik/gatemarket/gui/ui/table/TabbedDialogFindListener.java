/*
 * Turns a find button press in a TabbedDialog into a find call on the dialog's current listener,
 * which is read at the moment of the press.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gestore ricerca
 * 
 */
class TabbedDialogFindListener implements ActionListener {
    final TabbedDialog dialog;

    /**
     * Costruttore
     * @param dialog la dialog tabbed
     */
    TabbedDialogFindListener(TabbedDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.listener.find();
    }
}
