package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sense when the user clicks the button on the InfoDialog.
 *
 */
class InfoDialogButtonListener implements ActionListener {
    final InfoDialog dialog;
    
    InfoDialogButtonListener(InfoDialog dialog) {
        this.dialog= dialog;
    }

    /**
     * The button only hides the dialog.
     */
    public void actionPerformed(ActionEvent ae){
        dialog.close();
    }
}
// InfoDialogButtonListener
