/*
 * Opens the tool's delete confirmation dialog, with text looked up under the panel's toolId, and
 * attaches a UserDeleteResponse that handles the answer for the selected account.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ResourceBundleRegistry;

class UserDeleteConfirmListener implements ActionListener {
    final LeiAdminTreePanel parent;
    UserDeleteConfirmListener(LeiAdminTreePanel adminTreePanel) {
    	this.parent = adminTreePanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        parent.owner.getTool().showConfirmDialog
            (ResourceBundleRegistry.getString(parent.toolId,
                "CONFIRM_DIALOG_DELETE"))
            .addPropertyChangeListener(new UserDeleteResponse(this));
    }
}
