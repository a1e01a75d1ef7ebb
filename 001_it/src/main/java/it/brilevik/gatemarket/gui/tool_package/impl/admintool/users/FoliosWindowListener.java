/*
 * Routes the folios dialog's window-close request to its close method, so closing the window saves
 * nothing, just like cancel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FoliosWindowListener extends WindowAdapter {
    
    final UserFoliosDialog dialog;
    
    FoliosWindowListener(UserFoliosDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void windowClosing(WindowEvent event) {
        dialog.close();
    }
}
