/*
 * Acts on the remove-settings confirmation: the first option removes the selected user's settings
 * through the tool using its member, group and id, while any other real answer restores the
 * owner's interactivity and closes it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.UserRecord;

class RemoveSettingsDialogListener implements PropertyChangeListener {
  final ConfirmRemoveSettingsActionListener parent;
  RemoveSettingsDialogListener(ConfirmRemoveSettingsActionListener parent) {
    this.parent = parent;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Null and UNINITIALIZED_VALUE mark no answer yet, so only a chosen option gets past this
    // test.
    if (evt.getPropertyName().equals("value")
        && evt.getNewValue() != null
        && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
      if(((Integer)evt.getNewValue()).intValue() == 0) {
        UserRecord user = (UserRecord)((DefaultMutableTreeNode)parent.
            panel.tree.getSelectionPath().getLastPathComponent()).getUserObject();
        parent.panel.owner.getTool().removeUserSettings(user.getMember(), user.getGroup(), user.getId());
      } else {
        parent.panel.owner.setInteractive(true);
        parent.panel.owner.onClosed();
      }
    }
  }
}
