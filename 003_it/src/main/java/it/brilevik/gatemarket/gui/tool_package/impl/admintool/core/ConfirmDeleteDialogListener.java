/*
 * Reacts to the answer of the delete confirmation dialog: the first option removes the selected
 * user through the tool, and any other answer restores the owner's interactivity and closes it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.UserRecord;

class ConfirmDeleteDialogListener implements PropertyChangeListener {
  final ConfirmDeleteActionListener parent;
  ConfirmDeleteDialogListener(ConfirmDeleteActionListener parent) {
    this.parent = parent;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Null and JOptionPane.UNINITIALIZED_VALUE are not chosen options, so the value changes the
    // pane reports before a choice exists are skipped.
    if (evt.getPropertyName().equals("value")
        && evt.getNewValue() != null
        && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
      // 0 is the first option, JOptionPane.YES_OPTION; on this path interactivity is not restored
      // here.
      if(((Integer)evt.getNewValue()).intValue() == 0) {
        UserRecord user = (UserRecord)((DefaultMutableTreeNode)parent.
            panel.tree.getSelectionPath().getLastPathComponent()).getUserObject();
        parent.panel.owner.getTool().removeUser(user.getMember(), user.getGroup(), user.getId());
      } else {
        parent.panel.owner.setInteractive(true);
        parent.panel.owner.onClosed();
      }
    }
  }
}
