/*
 * Runnable that writes a new id, description and functionality into the GroupInfo held by the node
 * found by parentKey and oldId. It then either moves the node to the position groupInsertIndex
 * returns or only refreshes it in place, and in both cases selects it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.GroupInfo;

class GroupUpdateTask implements Runnable {

    final AdminTreePanel treePanel;
    final String parentKey;
    final String oldId;
    final String newId;
    final String newDescription;
    final String newExtra;

    GroupUpdateTask(AdminTreePanel treePanel, String parentKey, String oldId, String newId, String newDescription, String newExtra) {
        this.treePanel = treePanel;
        this.parentKey = parentKey;
        this.oldId = oldId;
        this.newId = newId;
        this.newDescription = newDescription;
        this.newExtra = newExtra;
    }

    @Override
    public void run() {
        DefaultTreeModel model = (DefaultTreeModel) treePanel.tree.getModel();
        TreePath path = null;
        DefaultMutableTreeNode group_node = treePanel.findGroupNode(parentKey, oldId);
        GroupInfo gi = (GroupInfo) group_node.getUserObject();
        gi.setId(newId);
        gi.setDescription(newDescription);
        gi.setFunctionality(newExtra);
        if (newId != oldId) {
            // Removing the node first and then reinserting it lets groupInsertIndex place it among
            // its siblings according to the changed values.
            DefaultMutableTreeNode groups_node = (DefaultMutableTreeNode) group_node.getParent();
            model.removeNodeFromParent(group_node);
            model.insertNodeInto(group_node, groups_node, treePanel.groupInsertIndex(groups_node, gi));
            path = new TreePath(group_node.getPath());
        } else {
            path = new TreePath(group_node.getPath());
            // valueForPathChanged sets gi back as the node's user object and tells the model's
            // listeners that the node changed, so the tree redraws it with its new values.
            model.valueForPathChanged(path, gi);
        }
        treePanel.setSelectionPath(path);
    }
}
