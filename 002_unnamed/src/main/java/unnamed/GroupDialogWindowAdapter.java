/*
 * Closing the group dialog's window calls close() directly, so nothing is saved and the owner
 * frame is re-enabled.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GroupDialogWindowAdapter extends WindowAdapter {
    final GroupEditDialog dialog;

    GroupDialogWindowAdapter(GroupEditDialog panel) {
        dialog = panel;
    }

    public void windowClosing(WindowEvent e) {
        dialog.close();
    }
}
