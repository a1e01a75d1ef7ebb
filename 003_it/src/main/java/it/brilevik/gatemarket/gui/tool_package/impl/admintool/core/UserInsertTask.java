/*
 * Runnable that inserts a node for one UserRecord into the users child of the group node found
 * from the user's member and group, at the position userInsertIndex returns, and selects the node
 * only when select is true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.ResourceBundleRegistry;
import unnamed.OneUserTreeNode;
import unnamed.UserRecord;

class UserInsertTask implements Runnable {

    final AdminTreePanel treePanel;
    final UserRecord user;
    final boolean select;

    UserInsertTask(AdminTreePanel treePanel, UserRecord user, boolean select) {
        this.treePanel = treePanel;
        this.user = user;
        this.select = select;
    }

    @Override
    public void run() {
        DefaultTreeModel model = (DefaultTreeModel) treePanel.tree.getModel();
        DefaultMutableTreeNode group_node = treePanel.findGroupNode(user.getMember(), user.getGroup());
        // The users child is found by its localized name, USERS_NODE_DESCR, which is the same text
        // GroupInsertTask gives it.
        DefaultMutableTreeNode UsersNode = treePanel.findChildByName(group_node, ResourceBundleRegistry.getString(treePanel.toolId, "USERS_NODE_DESCR"));
        DefaultMutableTreeNode user_node = new OneUserTreeNode(user);
        model.insertNodeInto(user_node, UsersNode, treePanel.userInsertIndex(UsersNode, user));
        TreePath path;
        if (select) {
            path = new TreePath(user_node.getPath());
            treePanel.setSelectionPath(path);
        }
    }
}
