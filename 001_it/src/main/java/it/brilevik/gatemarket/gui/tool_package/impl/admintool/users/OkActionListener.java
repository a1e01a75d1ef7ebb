/*
 * Forwards a button press to the folios dialog's confirm, which stores the checked folios for the
 * user and then closes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
    
    final UserFoliosDialog dialog;
    
    OkActionListener(UserFoliosDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.confirm();
    }
}
