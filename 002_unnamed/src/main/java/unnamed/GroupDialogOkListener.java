package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupDialogOkListener implements ActionListener {
    final GroupEditDialog dialog;

    GroupDialogOkListener(GroupEditDialog panel) {
        dialog = panel;
    }

    /**
     * Saves the group and closes the dialog.
     */
    public void actionPerformed(ActionEvent actionevent) {
        dialog.save();
    }
}
