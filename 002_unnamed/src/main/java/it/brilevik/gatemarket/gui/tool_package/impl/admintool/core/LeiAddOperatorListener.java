/*
 * Action listener that opens the owner's add-operator dialog for the member whose operators folder
 * is selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Catalog;

class LeiAddOperatorListener implements ActionListener
{
	final LeiAdminTreePanel panel;
	LeiAddOperatorListener(LeiAdminTreePanel paramAdminTreePanel)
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
		Catalog selected = (Catalog) temp.getUserObject();
		panel.owner.showAddOperatorDialog(selected.getCategory());
	}		
}
