/*
 * Opens the add-user dialog with the member id and id of the ToolSet above the selected node. Like
 * the tools action, it reads the parent of the selection, which must hold a ToolSet.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.ToolSet;

class GroupRemoveListener implements ActionListener {
    final LeiAdminTreePanel parent;
    GroupRemoveListener(LeiAdminTreePanel adminTreePanel) {
    	this.parent = adminTreePanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // get group node
        ToolSet toolSet = (ToolSet)((DefaultMutableTreeNode)parent.tree.getSelectionPath().
                		  getParentPath().getLastPathComponent()).
                		  getUserObject();
        // show dialog
        parent.owner.showAddUserDialog(toolSet.getMemberId(),
        							   toolSet.getId());
    }
}
