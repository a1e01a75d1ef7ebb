/*
 * Window listener that calls close on the MessageDialog passed to its constructor when its window
 * receives a closing request.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter{

    final MessageDialog dialog;
    
    CloseWindowListener(final MessageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        this.dialog.close();
    }
    
}
