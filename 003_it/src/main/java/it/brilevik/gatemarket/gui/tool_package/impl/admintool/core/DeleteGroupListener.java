/*
 * Opens a localized confirmation dialog for deleting the selected group and attaches a
 * DeleteGroupConfirmListener to the returned dialog, which carries out the choice.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ResourceBundleRegistry;

class DeleteGroupListener implements ActionListener {

    final AdminTreePanel panel;

    DeleteGroupListener(AdminTreePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The action happens later, in the listener, once an answer arrives; this method only
        // asks.
        this.panel.owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(this.panel.toolId, "CONFIRM_DIALOG_DELETE"))
                .addPropertyChangeListener(new DeleteGroupConfirmListener(this));
    }

}
