/*
 * Routes the window close box to closeDialog, so the owner frame is restored as with OK or Cancel.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GroupDialogWindowListener extends WindowAdapter {

    final GroupDialog dialog;

    GroupDialogWindowListener(GroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.closeDialog();
    }
}
