/*
 * Action listener that opens the owner's add-portfolio dialog for the member whose portfolios
 * folder is selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Catalog;

class LeiAddPortfolioListener implements ActionListener // AGGIUNGI CARTELLA
{
	final LeiAdminTreePanel panel;
	LeiAddPortfolioListener(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// The folder node's parent holds the Catalog, and its category identifies the member to
		// the dialog.
		DefaultMutableTreeNode temp = (DefaultMutableTreeNode)panel.tree.getSelectionPath().getParentPath().getLastPathComponent();
		Catalog selected = (Catalog)temp.getUserObject();
		panel.owner.showAddFolioDialog(selected.getCategory());
	}	
}
