/*
 * Applies the user record of the selected tree node through the owner, then makes the owner
 * interactive again and closes it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.UserRecord;

class ApplyActionListener implements ActionListener {
  final AdminTreePanel panel;
  
  ApplyActionListener(AdminTreePanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event) {
    UserRecord user = (UserRecord) ((DefaultMutableTreeNode) panel.tree
        .getSelectionPath().getLastPathComponent()).getUserObject();
    // The user is enabled before interactivity is restored and before onClosed runs.
    panel.owner.enableUser(user);
    panel.owner.setInteractive(true);
    panel.owner.onClosed();
  }
}
