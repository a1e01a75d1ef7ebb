/*
 * Marks a user as disabled in the tree without rebuilding it. The user node is found by group key,
 * node name and original id, its record gets a new last-change date and last-change-by value and
 * is disabled, then the model is notified and the node selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.UserRecord;

class MemberUpdateTask2 implements Runnable {

    final AdminTreePanel panel;
    final String groupKey;
    final String nodeName;
    final String originalId;
    final String date;
    final String validUntil;

    MemberUpdateTask2(AdminTreePanel panel, String groupKey, String nodeName, String originalId,
            String date, String validUntil) {
        this.panel = panel;
        this.groupKey = groupKey;
        this.nodeName = nodeName;
        this.originalId = originalId;
        this.date = date;
        this.validUntil = validUntil;
    }

    @Override
    public void run() {
        // The node must exist and hold a UserRecord; a null result from findUserNode fails on the
        // next line.
        final DefaultMutableTreeNode targetNode = this.panel.findUserNode(this.groupKey, this.nodeName, this.originalId);
        final UserRecord targetUser = (UserRecord) targetNode.getUserObject();
        targetUser.setLastChangeDate(this.date);
        // The validUntil field is written as the last-change-by value.
        targetUser.setLastChangeBy(this.validUntil);
        targetUser.setEnabled(false);
        final DefaultTreeModel treeModel = (DefaultTreeModel) this.panel.tree.getModel();
        final TreePath path = new TreePath(targetNode.getPath());
        // valueForPathChanged stores the record back on the node and fires a node-changed event,
        // so the tree repaints the row with the new state.
        treeModel.valueForPathChanged(path, targetUser);
        this.panel.setSelectionPath(path);
    }
}
