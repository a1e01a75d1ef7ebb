/*
 * Sends a window-close request on a GiveUpEntryDialog through its closeDialog method, so the owner
 * frame gets re-enabled before disposal.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
    final GiveUpEntryDialog aDialog;

    DialogWindowListener(GiveUpEntryDialog toDialog) {
        aDialog = toDialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        super.windowClosing(event);
        aDialog.closeDialog();
    }
}
