package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Market;

/**
 * Opens the instrument groups excluded from the global cancellation of the selected market.
 */
class ManageNoGlobalCancellationListener implements ActionListener {

	final TreePanel panel;

	ManageNoGlobalCancellationListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		panel.owner.editNoGlobalCancellation((Market) node.getUserObject());
	}
}
