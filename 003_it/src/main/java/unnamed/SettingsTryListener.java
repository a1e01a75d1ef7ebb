/*
 * Action listener that forwards a Try press to the settings dialog's table controller help method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsTryListener implements ActionListener {
private final SettingsDialog2 dialog;

SettingsTryListener(SettingsDialog2 dialog) {
    this.dialog = dialog;
}
    public void actionPerformed(ActionEvent evt) {
        dialog.listener.help();
    }
}
