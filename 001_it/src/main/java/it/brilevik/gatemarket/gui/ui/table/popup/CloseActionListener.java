/*
 * Action listener that closes the MessageDialog passed to its constructor by calling its close
 * method whenever an action fires.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
    
    final MessageDialog dialog;
    
    CloseActionListener(final MessageDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.close();
    }
    
}
