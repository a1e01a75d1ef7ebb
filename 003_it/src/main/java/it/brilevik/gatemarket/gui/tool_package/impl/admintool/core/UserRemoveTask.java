/*
 * Runnable that deletes the user node found by domain, groupId and userId from the
 * AdminTreePanel's tree and leaves the node's former parent selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class UserRemoveTask implements Runnable {

    final AdminTreePanel treePanel;
    final String domain;
    final String groupId;
    final String userId;

    UserRemoveTask(AdminTreePanel treePanel, String domain, String groupId, String userId) {
        this.treePanel = treePanel;
        this.domain = domain;
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public void run() {
        DefaultTreeModel model = (DefaultTreeModel) treePanel.tree.getModel();
        DefaultMutableTreeNode user_node = treePanel.findUserNode(domain, groupId, userId);
        TreePath path = new TreePath(user_node.getPath());
        treePanel.setSelectionPath(path);
        // The parent and its path are read before removal, since the removed node no longer points
        // to its parent.
        DefaultMutableTreeNode usr_node = (DefaultMutableTreeNode) user_node.getParent();
        TreePath treepath = new TreePath(usr_node.getPath());
        model.removeNodeFromParent(user_node);
        treePanel.setSelectionPath(treepath);
    }
}
