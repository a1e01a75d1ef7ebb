/*
 * Action listener that forwards a Cancel press to the settings dialog's table controller cancel
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsCancelListener implements ActionListener {
private final SettingsDialog2 dialog;

SettingsCancelListener(SettingsDialog2 dialog) {
    this.dialog = dialog;
}
    public void actionPerformed(ActionEvent evt) {
        dialog.listener.cancel();
    }
}
