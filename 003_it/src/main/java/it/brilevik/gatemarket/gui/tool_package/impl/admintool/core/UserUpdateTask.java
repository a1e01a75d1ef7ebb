/*
 * Applies an edited user to the tree. run finds the node by group key, node name and original id,
 * copies the constructor's values onto its UserRecord, and stamps the given Date as the last
 * change date. When the id changed, the node moves to the position userInsertIndex gives;
 * otherwise the model is told the value changed. Either way the node ends up selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.UserRecord;

class UserUpdateTask implements Runnable {

    final AdminTreePanel panel;
    final String groupKey;
    final String nodeName;
    final String originalId;
    final String newId;
    final String firstName;
    final String lastName;
    final String note;
    final String password;
    final String email;
    final String phone;
    final String status;
    final boolean enabled;
    final String creationDate;
    final String validUntil;
    /**
     * Formatted as day-month-four-digit-year with hyphens when stored as the last change date.
     */
    final Date date;

    UserUpdateTask(AdminTreePanel panel, String groupKey, String nodeName, String originalId, String newId, String firstName, String lastName, String note, String password,
            String email, String phone, String status, boolean enabled, String creationDate, String validUntil, Date date) {
        this.panel = panel;
        this.groupKey = groupKey;
        this.nodeName = nodeName;
        this.originalId = originalId;
        this.newId = newId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.note = note;
        this.password = password;
        this.email = email;
        this.phone = phone;
        this.status = status;
        this.enabled = enabled;
        this.creationDate = creationDate;
        this.validUntil = validUntil;
        this.date = date;
    }

    @Override
    public void run() {
        final DefaultTreeModel treeModel = (DefaultTreeModel) this.panel.tree.getModel();
        // The node must exist and hold a UserRecord, or the next line fails.
        final DefaultMutableTreeNode targetNode = this.panel.findUserNode(this.groupKey, this.nodeName, this.originalId);
        final UserRecord targetUser = (UserRecord) targetNode.getUserObject();
        targetUser.setId(this.newId);
        targetUser.setFirstName(this.firstName);
        targetUser.setLastName(this.lastName);
        targetUser.setNote(this.note);
        targetUser.setPassword(this.password);
        targetUser.setPwdValidity(this.email);
        targetUser.setPwdExpiryDate(this.phone);
        targetUser.setPwdState(this.status);
        targetUser.setEnabled(this.enabled);
        targetUser.setCreationDate(this.creationDate);
        targetUser.setLastChangeBy(this.validUntil);
        // A new SimpleDateFormat is built on each call; the Date must not be null.
        targetUser.setLastChangeDate(new SimpleDateFormat("dd-MM-yyyy").format(this.date));
        // Runs after the expiry setter so a permanent password state always ends with an empty
        // expiry, overwriting the value set just before; status must not be null.
        if (this.status.equals(UserRecord.PWD_STATE_PERMANENT)) {
            targetUser.setPwdExpiryDate("");
        }

        TreePath path;
        // The new id must not be null. A changed id may change the node's place among its
        // siblings, so the node is moved instead of only repainted.
        if (!this.newId.equals(this.originalId)) {
            // The parent is read before removal, because removeNodeFromParent detaches the node
            // and its parent would then be null.
            final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) targetNode.getParent();
            treeModel.removeNodeFromParent(targetNode);
            // now find the new position
            final int targetIndex = this.panel.userInsertIndex(parent, targetUser);
            treeModel.insertNodeInto(targetNode, parent, targetIndex);
            // The path is built after insertion, because getPath follows the node's new parent
            // chain.
            path = new TreePath(targetNode.getPath());
        } else {
            path = new TreePath(targetNode.getPath());
            // valueForPathChanged stores the record and fires a node-changed event so the row
            // repaints.
            treeModel.valueForPathChanged(path, targetUser);
        }
        // The edited user is selected in either case, through the panel.
        this.panel.setSelectionPath(path);
    }
}
