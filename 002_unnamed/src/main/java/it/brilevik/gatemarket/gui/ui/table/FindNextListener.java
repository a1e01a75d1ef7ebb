/*
 * Turns a press of the find-next button into a search for the dialog's typed text.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindNextListener implements ActionListener {
    final SearchDialog dialog;

    FindNextListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Direction and case options are read at the moment of the press.
        dialog.findNext();
    }
}
