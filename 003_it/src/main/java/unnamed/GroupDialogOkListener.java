/*
 * Routes an OK click to saveGroup, which sends the create or modify call and then closes the
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupDialogOkListener implements ActionListener {

    final GroupDialog dialog;

    GroupDialogOkListener(GroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.saveGroup();
    }
}
