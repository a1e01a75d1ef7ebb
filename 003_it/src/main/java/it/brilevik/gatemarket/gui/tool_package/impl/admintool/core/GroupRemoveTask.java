/*
 * Runnable that deletes the group node found by parentKey and groupId from the AdminTreePanel's
 * tree and leaves its former parent selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class GroupRemoveTask implements Runnable {

    final AdminTreePanel treePanel;
    final String parentKey;
    final String groupId;

    GroupRemoveTask(AdminTreePanel treePanel, String parentKey, String groupId) {
        this.treePanel = treePanel;
        this.parentKey = parentKey;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        DefaultTreeModel model = (DefaultTreeModel) treePanel.tree.getModel();
        DefaultMutableTreeNode group_node = treePanel.findGroupNode(parentKey, groupId);
        TreePath path = new TreePath(group_node.getPath());
        treePanel.setSelectionPath(path);
        // The parent's path is taken before removal, because a removed node no longer has a parent
        // to build that path from.
        DefaultMutableTreeNode tools_node = (DefaultMutableTreeNode) group_node.getParent();
        TreePath treepath = new TreePath(tools_node.getPath());
        model.removeNodeFromParent(group_node);
        treePanel.setSelectionPath(treepath);
    }
}
