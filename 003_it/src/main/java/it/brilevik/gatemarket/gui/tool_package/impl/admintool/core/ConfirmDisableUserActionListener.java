/*
 * Asks for confirmation before disabling a user, showing the localized text through the owner's
 * tool and attaching a DisableUserDialogListener that acts on the answer, which on a confirm calls
 * forceLogoutAll.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ResourceBundleRegistry;

class ConfirmDisableUserActionListener implements ActionListener {
  final AdminTreePanel panel;
  
  ConfirmDisableUserActionListener(AdminTreePanel parent) {
    panel = parent;
  }
  
  public void actionPerformed(ActionEvent event) {
    panel.owner.getTool().showConfirmDialog(
        ResourceBundleRegistry.getString(panel.toolId, "CONFIRM_DIALOG_DISABLE_USER"))
        .addPropertyChangeListener(
            new DisableUserDialogListener(
                ConfirmDisableUserActionListener.this));
  }
}
