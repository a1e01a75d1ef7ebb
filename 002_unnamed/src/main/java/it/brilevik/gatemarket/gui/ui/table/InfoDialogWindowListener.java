package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Intercept the closing window event for the info dialog.
 *
 */
class InfoDialogWindowListener extends WindowAdapter {
    final InfoDialog dialog;
    
    InfoDialogWindowListener(InfoDialog dialog) {
        this.dialog= dialog;
    }
    
    /**
     * Closing from the window frame only hides the dialog.
     */
    public void windowClosing(WindowEvent we){
        dialog.close();
    }
}
// InfoDialogWindowListener
