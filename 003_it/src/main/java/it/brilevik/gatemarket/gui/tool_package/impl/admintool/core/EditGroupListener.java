/*
 * Passes the GroupInfo held by the selected tree node to the owner's modifyGroup.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.GroupInfo;

class EditGroupListener implements ActionListener {

    final AdminTreePanel panel;

    EditGroupListener(AdminTreePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Unlike the copy and rename actions, the group is read from the selected node itself, not
        // from its parent.
        final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.panel.tree.getSelectionPath().getLastPathComponent();
        final GroupInfo groupInfo = (GroupInfo) selectedNode.getUserObject();
        this.panel.owner.modifyGroup(groupInfo);
    }
}
