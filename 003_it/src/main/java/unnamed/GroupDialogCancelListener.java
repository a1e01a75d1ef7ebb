/*
 * Routes a Cancel click to the dialog's cancelEdit, which closes it without calling the tool.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupDialogCancelListener implements ActionListener {

    final GroupDialog dialog;

    GroupDialogCancelListener(GroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.cancelEdit();
    }
}
