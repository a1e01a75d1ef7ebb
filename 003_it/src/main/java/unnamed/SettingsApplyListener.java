/*
 * Action listener that forwards an Apply press to the settings dialog's table controller, which
 * must already be set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsApplyListener implements ActionListener {
private final SettingsDialog2 dialog;

SettingsApplyListener(SettingsDialog2 dialog) {
    this.dialog = dialog;
}
    public void actionPerformed(ActionEvent evt) {
        dialog.listener.apply();
    }
}
