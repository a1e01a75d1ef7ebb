/*
 * Copies tools for the group whose node is the parent of the selection, passing its member, id and
 * tool list to the owner's pasteTools.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.GroupInfo;

class EditNodeActionListener implements ActionListener {
  final AdminTreePanel panel;
  
  EditNodeActionListener(AdminTreePanel panel) {
    this.panel = panel;
  }
  
  public void actionPerformed(ActionEvent event) {
    // Reads the parent node, not the selected one; with no selection the null path throws.
    GroupInfo company = (GroupInfo)((DefaultMutableTreeNode)panel.tree
        .getSelectionPath().getParentPath().getLastPathComponent()).getUserObject();
    panel.owner.pasteTools(company.getMember(), company.getId(), company.getTools());
  }
}
