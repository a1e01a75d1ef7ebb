/*
 * Sends the Cancel button's action to the group dialog's cancel(), which just closes it without
 * saving.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupEditCancelListener implements ActionListener {
    final GroupEditDialog dialog;

    GroupEditCancelListener(GroupEditDialog panel) {
        dialog = panel;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
