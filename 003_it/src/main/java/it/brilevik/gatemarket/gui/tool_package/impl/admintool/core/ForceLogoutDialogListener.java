/*
 * Handles the answer to the force-logout confirmation: the first option logs out the selected user
 * through the tool, and every real answer then restores interactivity and closes the owner.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.UserRecord;

class ForceLogoutDialogListener implements PropertyChangeListener {
  final ConfirmForceLogoutActionListener parent;
  ForceLogoutDialogListener(ConfirmForceLogoutActionListener parent) {
    this.parent = parent;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Skips the null and UNINITIALIZED_VALUE values the option pane reports before a choice
    // exists.
    if (evt.getPropertyName().equals("value")
        && evt.getNewValue() != null
        && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
      if(((Integer)evt.getNewValue()).intValue() == 0) {
        UserRecord user = (UserRecord)((DefaultMutableTreeNode)parent
            .panel.tree.getSelectionPath()
            .getLastPathComponent()).getUserObject();
        parent.panel.owner.getTool().forceLogout(user);
      }
      // Outside the inner if, so a declined answer also reaches here.
      parent.panel.owner.setInteractive(true);
      parent.panel.owner.onClosed();
    }
  }
}
