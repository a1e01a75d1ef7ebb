/*
 * Opens the modify-user dialog for the Account held by the selected tree node. It reads the
 * selected node itself, so an account node must be selected or the cast fails.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Account;

class UserSelectListener implements ActionListener {
    final LeiAdminTreePanel parent;
    UserSelectListener(LeiAdminTreePanel adminTreePanel) {
    	this.parent = adminTreePanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // get user node
        Account user = (Account)((DefaultMutableTreeNode)parent.tree.
                		  getSelectionPath().getLastPathComponent()).
                		  getUserObject();
        // show dialog
        parent.owner.showModifyUserDialog(user);
    }

}
