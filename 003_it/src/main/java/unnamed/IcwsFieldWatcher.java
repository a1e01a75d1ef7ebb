/*
 * Listens to the IP and port documents and, on any insert, removal or attribute change, asks the
 * panel to re-validate both fields and enable or disable the ICWS Save button.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class IcwsFieldWatcher implements DocumentListener {
    final SystemSettingsPanel owner;

    IcwsFieldWatcher(SystemSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.owner.updateIcwsSaveState();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.owner.updateIcwsSaveState();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        this.owner.updateIcwsSaveState();
    }
}
