/*
 * Turns an add action into an owner addUser call for the group whose node is the parent of the
 * current tree selection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.GroupInfo;

class AddEntryActionListener implements ActionListener {
  final AdminTreePanel panel;
  
  AddEntryActionListener(AdminTreePanel panel) {
    this.panel = panel;
  }
  
  public void actionPerformed(ActionEvent arg0) {
    // Needs a selected node whose parent holds a GroupInfo; with no selection getSelectionPath
    // returns null and this line throws.
    GroupInfo company = (GroupInfo)((DefaultMutableTreeNode)panel.tree
        .getSelectionPath().getParentPath().getLastPathComponent()).getUserObject();
    panel.owner.addUser(company.getMember(), company.getId(), company.getType());
  }
}
