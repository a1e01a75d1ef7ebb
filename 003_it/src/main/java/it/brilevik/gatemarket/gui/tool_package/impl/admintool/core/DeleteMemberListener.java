/*
 * Opens a localized confirmation dialog for deleting the selected member and attaches a
 * DeleteMemberConfirmListener to the returned dialog, which acts on the answer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ResourceBundleRegistry;

class DeleteMemberListener implements ActionListener {

    final AdminTreePanel panel;

    DeleteMemberListener(AdminTreePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Nothing is deleted here; removal waits for the listener to receive a confirming answer.
        this.panel.owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(this.panel.toolId, "CONFIRM_DIALOG_DELETE"))
                .addPropertyChangeListener(new DeleteMemberConfirmListener(this));

    }

}
