/*
 * On Save, sends the connection-attempts text to the tool under the key LoginAttemptLimit, the
 * same key the panel registers that field under.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveConnectionListener implements ActionListener {
    final SystemSettingsPanel owner;

    SaveConnectionListener(SystemSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.getTool().submitConfigNotify("LoginAttemptLimit", this.owner.maxConnectionAttempts.getText());
    }
}
