/*
 * Sends the OK button's action to the group dialog's save(), which creates or modifies the group
 * and then closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupEditOkListener implements ActionListener {
    final GroupEditDialog dialog;

    GroupEditOkListener(GroupEditDialog panel) {
        dialog = panel;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.save();
    }
}
