package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Member2;

/**
 * Opens the dialog that adds a portfolio to the member of the selected portfolios node.
 */
class AddPortfolioListener implements ActionListener {

	final TreePanel panel;

	AddPortfolioListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getParentPath().getLastPathComponent();
		panel.owner.addFolio(((Member2) node.getUserObject()).getMemberCode());
	}
}
