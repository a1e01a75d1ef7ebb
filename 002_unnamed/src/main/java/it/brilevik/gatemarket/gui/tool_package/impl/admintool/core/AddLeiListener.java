/*
 * Action listener that opens the owner's add-LEI dialog for the member whose Catalog sits on the
 * parent of the selected tree node.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Catalog;

class AddLeiListener implements ActionListener
{
	final LeiAdminTreePanel panel;
	AddLeiListener(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Needs a selected node whose parent holds a Catalog; otherwise the cast or the path
		// lookup fails.
		DefaultMutableTreeNode temp = (DefaultMutableTreeNode)panel.tree.getSelectionPath().getParentPath().getLastPathComponent();
		Catalog selected =(Catalog)temp.getUserObject();
		System.out.println("Popup manage delegated leis selected");
		panel.owner.showAddLeiDialog(selected.getCategory());			
	}		
}
