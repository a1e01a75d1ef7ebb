package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing from the title bar goes through the dialog's own close().
 */
class WindowCloseAdapter extends WindowAdapter {

    final GroupDialog dialog;

    WindowCloseAdapter(GroupDialog groupDialog) {
        this.dialog = groupDialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.close();
    }
}
