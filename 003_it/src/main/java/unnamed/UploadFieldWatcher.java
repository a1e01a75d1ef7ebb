/*
 * Attached to both upload-limit fields, so any insert, removal or attribute change makes the panel
 * recheck that both are filled before it enables upload Save.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class UploadFieldWatcher implements DocumentListener {
    final SystemSettingsPanel owner;

    UploadFieldWatcher(SystemSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.owner.updateUploadSaveState();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.owner.updateUploadSaveState();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        this.owner.updateUploadSaveState();
    }
}
