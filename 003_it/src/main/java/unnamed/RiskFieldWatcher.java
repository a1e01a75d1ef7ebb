/*
 * One instance is shared by the four risk-limit fields, and every document insert, removal or
 * attribute change triggers the panel's check that all four are filled before risk Save is
 * enabled.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RiskFieldWatcher implements DocumentListener {
    final SystemSettingsPanel owner;

    RiskFieldWatcher(SystemSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.owner.updateRiskSaveState();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.owner.updateRiskSaveState();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        this.owner.updateRiskSaveState();
    }
}
