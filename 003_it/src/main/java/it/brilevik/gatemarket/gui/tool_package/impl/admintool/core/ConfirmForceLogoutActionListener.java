/*
 * Shows a localized force-logout confirmation through the owner's tool and registers a
 * ForceLogoutDialogListener on the returned dialog, so the logout runs only after the user
 * answers.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ResourceBundleRegistry;

class ConfirmForceLogoutActionListener implements ActionListener {
  final AdminTreePanel panel;
  ConfirmForceLogoutActionListener(AdminTreePanel parent) {
    panel = parent;
  }
  
  public void actionPerformed(ActionEvent arg0) {
    panel.owner.getTool().showConfirmDialog(
        ResourceBundleRegistry.getString(panel.toolId, "CONFIRM_DIALOG_FORCE_LOGOUT"))
        .addPropertyChangeListener(
            new ForceLogoutDialogListener(ConfirmForceLogoutActionListener.this));
  }
}
