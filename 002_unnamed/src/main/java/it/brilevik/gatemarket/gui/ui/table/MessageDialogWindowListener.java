package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Intercept the closing window event for the message dialog.
 *
 */
class MessageDialogWindowListener extends WindowAdapter {
    final MessageDialog dialog;
    
    MessageDialogWindowListener(MessageDialog dialog) {
        this.dialog= dialog;
    }
    
    /**
     * Closing from the window frame only hides, like the button.
     */
    public void windowClosing(WindowEvent we){
        dialog.close();
    }
}
// MessageDialogWindowListener
