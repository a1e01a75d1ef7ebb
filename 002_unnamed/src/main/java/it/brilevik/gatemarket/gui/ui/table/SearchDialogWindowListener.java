/*
 * Treats closing the search dialog's window like pressing its cancel button.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SearchDialogWindowListener extends WindowAdapter {
    final SearchDialog dialog;

    SearchDialogWindowListener(SearchDialog dialog){ //NO_UCD
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        // The dialog passes this to its search listener, and does nothing if none is set.
        dialog.cancel();
    }
}
