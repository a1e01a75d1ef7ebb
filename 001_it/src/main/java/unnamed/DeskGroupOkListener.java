/*
 * Holds the DeskGroupDialog given at construction and calls its confirm() for each action event it
 * receives, whatever the source.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a button press to DeskGroupDialog.confirm().
 */
class DeskGroupOkListener implements ActionListener {
    
    final DeskGroupDialog dialog;

    DeskGroupOkListener(DeskGroupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
