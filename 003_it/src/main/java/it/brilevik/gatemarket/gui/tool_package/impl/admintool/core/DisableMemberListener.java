/*
 * Opens a localized confirmation dialog for disabling the selected member and attaches a
 * DisableMemberConfirmListener to the returned dialog, which acts on the answer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ResourceBundleRegistry;

class DisableMemberListener implements ActionListener {

    final AdminTreePanel panel;

    DisableMemberListener(AdminTreePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The text comes from the tool's resource bundle under the disable-member key.
        this.panel.owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(this.panel.toolId, "CONFIRM_DIALOG_DISABLE_MEMBER"))
                .addPropertyChangeListener(new DisableMemberConfirmListener(this));
    }
}
