/*
 * Runnable that copies a GroupMember's edited fields onto the member already in the
 * AdminTreePanel's tree, found by oldId. If the member code changed, it moves the node to the
 * position companyInsertIndex returns and sets the new code on each group found two levels below
 * it. Otherwise it only refreshes the node in place. In both cases it ends by selecting the
 * member's node.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.GroupInfo;
import unnamed.Constants;
import unnamed.GroupMember;

class MemberUpdateTask implements Runnable {

    final AdminTreePanel treePanel;
    final String oldId;
    final GroupMember member;

    MemberUpdateTask(AdminTreePanel treePanel, String oldId, GroupMember member) {
        this.treePanel = treePanel;
        this.oldId = oldId;
        this.member = member;
    }

    @Override
    public void run() {
        DefaultTreeModel model = (DefaultTreeModel) treePanel.tree.getModel();
        TreePath path = null;
        DefaultMutableTreeNode member_node = treePanel.findCompanyNode(oldId);
        // The edits go onto the user object already in the tree rather than swapping in the new
        // member, so the node and every reference to its object stay the same.
        GroupMember gm = (GroupMember) member_node.getUserObject();
        gm.setName(member.getName());
        gm.setMemberCode(member.getMemberCode());
        gm.setType(member.getType());
        gm.setCcgUsername(member.getCcgUsername());
        gm.setCcgPassword(member.getCcgPassword());
        // The member's email domains are stored as one string with Constants.LIST_SEPARATOR
        // between the entries.
        gm.setEmailDomains(String.join(String.valueOf(Constants.LIST_SEPARATOR), member.getEmailDomains()));
        // Only a changed member code moves the node; any other edit is just redrawn in the else
        // branch.
        if (!member.getMemberCode().equals(oldId)) {
            DefaultMutableTreeNode member_parent = (DefaultMutableTreeNode) member_node.getParent();
            model.removeNodeFromParent(member_node);
            // The index is computed from the already updated object, after the node has been
            // removed from its parent's children.
            model.insertNodeInto(member_node, member_parent, treePanel.companyInsertIndex(gm));
            path = new TreePath(member_node.getPath());
            // update the member id of the groups below the tp_groups and ext_groups nodes
            for (int i = 0; i < member_node.getChildCount(); i++) {
                DefaultMutableTreeNode xgroup_node = (DefaultMutableTreeNode) member_node.getChildAt(i);
                for (int x = 0; x < xgroup_node.getChildCount(); x++) {
                    DefaultMutableTreeNode group_node = (DefaultMutableTreeNode) xgroup_node.getChildAt(x);
                    GroupInfo group = (GroupInfo) group_node.getUserObject();
                    // Groups that already carry the new code are left alone; each other group is
                    // removed and reinserted at the same index x, so the model reports the change
                    // to its listeners.
                    if (!member.getMemberCode().equals(group.getMember())) {
                        model.removeNodeFromParent(group_node);
                        group.setMember(member.getMemberCode());
                        group_node.setUserObject(group);
                        model.insertNodeInto(group_node, xgroup_node, x);
                    }
                }
            }
        } else {
            path = new TreePath(member_node.getPath());
            // valueForPathChanged puts gm back on the node and fires a change event so the tree
            // redraws it.
            model.valueForPathChanged(path, gm);
        }
        treePanel.setSelectionPath(path);
    }
}
