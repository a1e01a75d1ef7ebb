/*
 * Copies the tool list of a group: the parent of the selected tree node holds the group, whose
 * member, id and tools go to the owner's copyTools, after which pasting is allowed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.GroupInfo;

class CopyGroupListener implements ActionListener {

    final AdminTreePanel panel;

    CopyGroupListener(AdminTreePanel panel) {

        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The selection is a child of the group node, so the GroupInfo comes from the parent
        // path's last component; a selection with no parent path fails here.
        final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.panel.tree.getSelectionPath().getParentPath().getLastPathComponent();
        final GroupInfo groupInfo = (GroupInfo) selectedNode.getUserObject();
        this.panel.owner.copyTools(groupInfo.getMember(), groupInfo.getId(), groupInfo.getTools());
        // Pasting only becomes possible once something has been copied.
        this.panel.pasteToolsMenuItem.setEnabled(true);
    }
}
