/*
 * Runnable that adds a node for a group member under the panel's companies node, at the index the
 * panel computes, and gives it two localized children for groups and external groups at indices 0
 * and 1. Inserting through DefaultTreeModel rather than on the nodes directly makes the tree
 * notice each change. When select is set, the new node becomes the panel's selection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.ExternalGroupsTreeNode;
import unnamed.GroupsTreeNode;
import unnamed.MembersTreeNode;
import unnamed.GroupMember;
import unnamed.ResourceBundleRegistry;

class InsertGroupsNodeTask implements Runnable {
  final GroupMember group;
  final boolean select;
  final AdminTreePanel panel;
  
  InsertGroupsNodeTask(AdminTreePanel panel, GroupMember company,
      boolean select) {
    this.panel = panel;
    this.group = company;
    this.select = select;
  }
  public void run() {
    DefaultTreeModel model = (DefaultTreeModel) panel.tree.getModel();
    DefaultMutableTreeNode newNode = new MembersTreeNode(group);
    model.insertNodeInto(newNode, panel.companies, panel.companyInsertIndex(group));
    model.insertNodeInto(new GroupsTreeNode(
        ResourceBundleRegistry.getString(panel.toolId, "TP_GROUPS_NODE_DESCR")), newNode, 0);
    model.insertNodeInto(new ExternalGroupsTreeNode(
        ResourceBundleRegistry.getString(panel.toolId, "EXT_GROUPS_NODE_DESCR")), newNode, 1);
    if(select) {
      TreePath tp = new TreePath(newNode.getPath());
      panel.setSelectionPath(tp);
    } 
  }
}
