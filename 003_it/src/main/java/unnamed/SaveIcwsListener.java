/*
 * On Save, passes the IP and port text as entered to the tool's ICWS connection submit, after the
 * panel has enabled Save only for validated values.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveIcwsListener implements ActionListener {
    final SystemSettingsPanel owner;

    SaveIcwsListener(SystemSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.getTool().submitIcwsConnection(this.owner.ip.getText(), this.owner.port.getText());
    }
}
