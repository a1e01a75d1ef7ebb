/*
 * Window listener that treats closing the settings window as cancel on the dialog's table
 * controller.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SettingsDialogWindowListener extends WindowAdapter {
private final SettingsDialog2 dialog;

SettingsDialogWindowListener(SettingsDialog2 dialog) {
    this.dialog = dialog;
}
    public void windowClosing(WindowEvent evt) {
        dialog.listener.cancel();
    }
}
