/*
 * Bound to one DeskGroupDialog at construction; every action event it receives, from any source,
 * goes to that dialog's cancel().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a button press to DeskGroupDialog.cancel().
 */
class DeskGroupCancelListener implements ActionListener {

    final DeskGroupDialog dialog;

    DeskGroupCancelListener(DeskGroupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
