/*
 * Closing the window through its frame control runs the dialog's closeDialog, like the dialog's
 * own close path.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener3 extends WindowAdapter {
    final ServerSelectionDialog dialog;

    WindowCloseListener3(ServerSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.closeDialog();
    }
}
