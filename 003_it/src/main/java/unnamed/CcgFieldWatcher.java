/*
 * Forwards every insert, removal or attribute change in a watched document to the owning settings
 * panel, which then rechecks whether the CCG Save button should be enabled.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class CcgFieldWatcher implements DocumentListener {
    final SystemSettingsPanel owner;

    CcgFieldWatcher(SystemSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.owner.updateCcgSaveState();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.owner.updateCcgSaveState();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        this.owner.updateCcgSaveState();
    }
}
