/*
 * Passes the member, id and tool list of the group held by the parent of the selected tree node to
 * the owner's modifyTools.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.GroupInfo;

class RenameGroupListener implements ActionListener {

    final AdminTreePanel panel;

    RenameGroupListener(AdminTreePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The selection is a child of the group node, so the GroupInfo comes from the parent
        // path's last component.
        final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.panel.tree.getSelectionPath().getParentPath().getLastPathComponent();
        final GroupInfo groupInfo = (GroupInfo) selectedNode.getUserObject();
        this.panel.owner.modifyTools(groupInfo.getMember(), groupInfo.getId(), groupInfo.getTools());
    }

}
