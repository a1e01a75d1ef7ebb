/*
 * Turns a find-all button press in a TabbedDialog into a findAll call on the dialog's current
 * listener, which is read at the moment of the press.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gestore ricerca all
 * 
 */
class TabbedDialogFindAllListener implements ActionListener {
    final TabbedDialog dialog;

    /**
     * Costruttore
     * @param dialog la dialog tabbed
     */
    TabbedDialogFindAllListener(TabbedDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.listener.findAll();
    }
}
