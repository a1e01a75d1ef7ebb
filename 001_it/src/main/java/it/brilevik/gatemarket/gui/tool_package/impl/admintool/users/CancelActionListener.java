/*
 * Forwards a button press to the folios dialog's cancel, which closes it without saving any change
 * to the user's folios.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
    
    final UserFoliosDialog dialog;
    
    CancelActionListener(UserFoliosDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.cancel();
    }
}
