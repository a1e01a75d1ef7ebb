/*
 * Shows a localized confirmation for removing settings through the owner's tool; the attached
 * RemoveSettingsDialogListener removes the selected user's settings only if the first option is
 * chosen.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ResourceBundleRegistry;

class ConfirmRemoveSettingsActionListener implements ActionListener {
  final AdminTreePanel panel;
  ConfirmRemoveSettingsActionListener(AdminTreePanel parent) {
    panel = parent;
  }
  
  public void actionPerformed(ActionEvent arg0) {
    panel.owner.getTool().showConfirmDialog(
        ResourceBundleRegistry.getString(panel.toolId, "CONFIRM_DIALOG_REMOVE_SETTINGS"))
        .addPropertyChangeListener(
            new RemoveSettingsDialogListener(ConfirmRemoveSettingsActionListener.this));
  }
}
