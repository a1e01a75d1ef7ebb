/*
 * Turns Enter in a text field into a click on the OK button, so saving follows its enabled state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupDialogEnterListener implements ActionListener {

    final GroupDialog dialog;

    GroupDialogEnterListener(GroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.okButton.doClick();
    }
}
