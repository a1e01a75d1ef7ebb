/*
 * Relays each insert, removal or attribute change on the connection-attempts document to the
 * panel's checkConnection, so that section's Save button is re-evaluated after every edit.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ConnectionFieldWatcher implements DocumentListener {
    final SystemSettingsPanel owner;

    ConnectionFieldWatcher(SystemSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.owner.checkConnection();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.owner.checkConnection();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        this.owner.checkConnection();
    }
}
