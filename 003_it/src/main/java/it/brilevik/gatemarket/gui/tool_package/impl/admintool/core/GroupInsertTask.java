/*
 * Runnable that adds a node for one GroupInfo under its member's node in the AdminTreePanel's
 * tree. The group's type decides whether it goes under the child named by TP_GROUPS_NODE_DESCR or
 * the one named by EXT_GROUPS_NODE_DESCR. The new node gets its fixed children before it is
 * attached at the position groupInsertIndex returns, and it is selected only when select is true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.GroupInfo;
import unnamed.ResourceBundleRegistry;
import unnamed.OneGroupTreeNode;
import unnamed.ToolsTreeNode;
import unnamed.UsersTreeNode;

class GroupInsertTask implements Runnable {

    final AdminTreePanel treePanel;
    final GroupInfo group;
    final boolean select;

    GroupInsertTask(AdminTreePanel treePanel, GroupInfo group, boolean select) {
        this.treePanel = treePanel;
        this.group = group;
        this.select = select;
    }

    @Override
    public void run() {
        DefaultTreeModel model = (DefaultTreeModel) treePanel.tree.getModel();
        DefaultMutableTreeNode company_node = treePanel.findCompanyNode(group.getMember());
        DefaultMutableTreeNode groups_node = null;
        String type = group.getType();
        // Type "1" goes under the TP_GROUPS_NODE_DESCR child and later gets TOOLS_NODE_DESCR and
        // USERS_NODE_DESCR children; any other type goes under EXT_GROUPS_NODE_DESCR and gets a
        // users child alone.
        if (type.equals("1")) {
            groups_node = treePanel.findChildByName(company_node, ResourceBundleRegistry.getString(treePanel.toolId, "TP_GROUPS_NODE_DESCR"));
        } else {
            groups_node = treePanel.findChildByName(company_node, ResourceBundleRegistry.getString(treePanel.toolId, "EXT_GROUPS_NODE_DESCR"));
        }
        DefaultMutableTreeNode group_node = new OneGroupTreeNode(group);
        if (type.equals("1")) {
            DefaultMutableTreeNode tools_node = new ToolsTreeNode(ResourceBundleRegistry.getString(treePanel.toolId, "TOOLS_NODE_DESCR"));
            // Children are added while group_node is still detached, so attaching it at the end
            // brings in the whole subtree with one insert.
            model.insertNodeInto(tools_node, group_node, 0);
            DefaultMutableTreeNode users_node = new UsersTreeNode(ResourceBundleRegistry.getString(treePanel.toolId, "USERS_NODE_DESCR"));
            model.insertNodeInto(users_node, group_node, 1);
        } else {
            DefaultMutableTreeNode users_node = new UsersTreeNode(ResourceBundleRegistry.getString(treePanel.toolId, "USERS_NODE_DESCR"));
            model.insertNodeInto(users_node, group_node, 0);
        }

        // groupInsertIndex is asked about the branch before the new node joins it.
        model.insertNodeInto(group_node, groups_node, treePanel.groupInsertIndex(groups_node, group));
        TreePath path;
        if (select) {
            path = new TreePath(group_node.getPath());
            treePanel.setSelectionPath(path);
        }
    }
}
