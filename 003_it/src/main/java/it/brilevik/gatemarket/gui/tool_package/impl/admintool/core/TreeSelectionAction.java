/*
 * Turns an action event into an edit request: it reads the admin panel's current tree selection
 * and hands that entry's GroupMember to the panel owner's modifyMember.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.GroupMember;

class TreeSelectionAction implements ActionListener {

	final AdminTreePanel tool;

	TreeSelectionAction(AdminTreePanel tool) {
		this.tool = tool;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreePath tp = tool.tree.getSelectionPath();
		DefaultMutableTreeNode entry = (DefaultMutableTreeNode) tp.getLastPathComponent();
		// The cast expects every tree node to carry a GroupMember as its user object.
		GroupMember node = (GroupMember) entry.getUserObject();
		tool.owner.modifyMember(node);
	}

}
