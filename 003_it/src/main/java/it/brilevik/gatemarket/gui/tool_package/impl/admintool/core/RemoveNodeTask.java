/*
 * Runnable that removes the company node found by id from the tree model and leaves its parent
 * selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class RemoveNodeTask implements Runnable {
  final String nodeId;
  final AdminTreePanel panel;
  
  RemoveNodeTask(AdminTreePanel panel, String nodeId) {
    this.panel = panel;
    this.nodeId = nodeId;
  }
  public void run() {
    DefaultTreeModel model = (DefaultTreeModel) panel.tree.getModel();
    // Needs findCompanyNode to return a node that has a parent; a null result throws on the next
    // line.
    DefaultMutableTreeNode node = panel.findCompanyNode(nodeId);
    panel.setSelectionPath(new TreePath(node.getPath()));
    TreePath sp = new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath());
    model.removeNodeFromParent(node);
    panel.setSelectionPath(sp);
  }
}
