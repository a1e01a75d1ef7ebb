/*
 * Acts on the disable-user confirmation: on the first option it calls forceLogoutAll for the
 * selected user, and on any real answer it then restores the owner's interactivity and closes it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.UserRecord;

class DisableUserDialogListener implements PropertyChangeListener {
  final ConfirmDisableUserActionListener parent;
  DisableUserDialogListener(ConfirmDisableUserActionListener parent) {
    this.parent = parent;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Null and UNINITIALIZED_VALUE are not answers, so the dialog's intermediate value changes are
    // skipped.
    if (evt.getPropertyName().equals("value")
        && evt.getNewValue() != null
        && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
      if(((Integer)evt.getNewValue()).intValue() == 0) {
        UserRecord user = (UserRecord)((DefaultMutableTreeNode)parent
            .panel.tree.getSelectionPath()
            .getLastPathComponent()).getUserObject();
        parent.panel.owner.getTool().forceLogoutAll(user);
      }
      // Outside the inner if, so this runs for both choices.
      parent.panel.owner.setInteractive(true);
      parent.panel.owner.onClosed();
    }
  }
}
