/*
 * Shows a localized delete confirmation through the owner's tool and attaches a
 * ConfirmDeleteDialogListener to the returned dialog, so the delete only happens once the dialog
 * gets an answer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ResourceBundleRegistry;

class ConfirmDeleteActionListener implements ActionListener {
  final AdminTreePanel panel;
  ConfirmDeleteActionListener(AdminTreePanel parent) {
    panel = parent;
  }
  
  public void actionPerformed(ActionEvent event) {
    panel.owner.getTool().showConfirmDialog(
        ResourceBundleRegistry.getString(panel.toolId, "CONFIRM_DIALOG_DELETE"))
        .addPropertyChangeListener(
            new ConfirmDeleteDialogListener(ConfirmDeleteActionListener.this));
  }
}
