/*
 * Passes the user record of the selected tree node to the owner's modifyUser.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.UserRecord;

class DeleteNodeActionListener implements ActionListener {
  final AdminTreePanel panel;
  
  DeleteNodeActionListener(AdminTreePanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event) {
    // Requires a selection whose node holds a UserRecord; otherwise the cast fails or the null
    // path throws.
    UserRecord user = (UserRecord)((DefaultMutableTreeNode)panel.tree
        .getSelectionPath().getLastPathComponent()).getUserObject();
    panel.owner.modifyUser(user);
  }
}
