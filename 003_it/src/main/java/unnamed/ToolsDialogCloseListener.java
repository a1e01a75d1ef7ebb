/*
 * Routes the window's close box to closeDialog, so closing by the frame control also restores the
 * admin frame's interactivity.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ToolsDialogCloseListener extends WindowAdapter {
    final ToolsDialog dialog;

    ToolsDialogCloseListener(ToolsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        this.dialog.closeDialog();
    }
}
