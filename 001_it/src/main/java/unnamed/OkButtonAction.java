/*
 * Clicks the dialog's OK button programmatically, so any control it is attached to acts like
 * pressing OK.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonAction implements ActionListener {
    
    final DeskGroupDialog dialog;

    OkButtonAction(DeskGroupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.okButton.doClick();
    }
}
