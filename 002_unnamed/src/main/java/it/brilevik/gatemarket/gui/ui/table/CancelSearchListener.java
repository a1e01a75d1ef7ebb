/*
 * Turns a press of the search dialog's cancel button into a call to the dialog's cancel method.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSearchListener implements ActionListener {
    final SearchDialog dialog;

    CancelSearchListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Does nothing when the dialog has no search listener set.
        dialog.cancel();
    }
}
