/*
 * Opens the server allocation dialog with the sorted entries of the selected ServerList. Unlike
 * the group actions, it reads the selected node itself rather than its parent, so the selection
 * must be a ServerList node.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.ServerList;

class SelectionPublishListener implements ActionListener {
    final LeiAdminTreePanel parent;
    SelectionPublishListener(LeiAdminTreePanel adminTreePanel) {
    	this.parent = adminTreePanel;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // get servers list node
        ServerList servers = (ServerList)((DefaultMutableTreeNode)parent.tree.
        		  getSelectionPath().getLastPathComponent()).getUserObject();
        // show dialog
        parent.owner.showSrvAllocDialog(servers.getSortedEntries());
    }

}
