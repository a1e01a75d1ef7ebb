/*
 * Commits the owner panel's password expiry date on every document change (insertion, removal or
 * attribute change), so the stored value follows each edit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PwdExpiryDocumentListener implements DocumentListener {
    final  TraderAdministratorPanel2 owner;

    PwdExpiryDocumentListener(TraderAdministratorPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        owner.commitPwdExpiryDate();

    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.commitPwdExpiryDate();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.commitPwdExpiryDate();
    }
}
