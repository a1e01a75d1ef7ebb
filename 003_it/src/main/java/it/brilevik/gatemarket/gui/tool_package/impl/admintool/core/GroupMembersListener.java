/*
 * Starts adding a group to a member. The selected node is a label node under a member node; the
 * member code from the parent and whether the label is the external-groups one decide the
 * arguments passed to the owner's addGroup.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.GroupMember;
import unnamed.ResourceBundleRegistry;

class GroupMembersListener implements ActionListener {

    final AdminTreePanel panel;

    GroupMembersListener(AdminTreePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The parent of the selection must hold a GroupMember; its member code becomes the group
        // key.
        final DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) this.panel.tree.getSelectionPath().getParentPath().getLastPathComponent();
        String groupKey = ((GroupMember) parentNode.getUserObject()).getMemberCode();
        final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.panel.tree.getSelectionPath().getLastPathComponent();
        // The selected node must hold a String. It is compared with the localized external-groups
        // label, so any other label, such as the trading-partner groups one, leads to addGroup
        // with false.
        if (((String) selectedNode.getUserObject()).equals(ResourceBundleRegistry.getString(this.panel.toolId, "EXT_GROUPS_NODE_DESCR"))) {

            this.panel.owner.addGroup(groupKey, true);
        } else {
            this.panel.owner.addGroup(groupKey, false);
        }
    }

}
