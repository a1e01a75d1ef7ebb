/*
 * Opens the tools dialog for the tool set above the selected tree node. It reads the selection's
 * parent path, so the selected node must sit directly under a node whose user object is a ToolSet,
 * or the cast fails.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.ToolSet;

class GroupActionListener implements ActionListener {
    final LeiAdminTreePanel parent;
    GroupActionListener(LeiAdminTreePanel adminTreePanel) {
    	this.parent = adminTreePanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // get group node
        ToolSet toolSet = (ToolSet)((DefaultMutableTreeNode)parent.tree.getSelectionPath().
                		  getParentPath().getLastPathComponent()).
                		  getUserObject();
        // show dialog
        parent.owner.showToolsDialog(toolSet.getMemberId(),
        	toolSet.getId(), toolSet.getTools());
    }
}
