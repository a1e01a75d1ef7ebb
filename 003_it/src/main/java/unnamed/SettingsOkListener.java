/*
 * Action listener that forwards an OK press to the settings dialog's table controller ok method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsOkListener implements ActionListener{
private final SettingsDialog2 dialog;

SettingsOkListener(SettingsDialog2 dialog) {
    this.dialog = dialog;
}
    public void actionPerformed(ActionEvent evt) {
        dialog.listener.ok();
    }
}
