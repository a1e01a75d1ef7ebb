/*
 * Action listener that passes the Application held by the selected tree node to the owner's
 * showDsServiceDialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Application;

class InstrumentListItem implements ActionListener
{
	final LeiAdminTreePanel panel;
	InstrumentListItem(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Reads the selected node itself, not its parent, so a market node must be selected or the
		// cast fails.
		DefaultMutableTreeNode selected = (DefaultMutableTreeNode)panel.tree.getSelectionPath().getLastPathComponent();
		Application selectedVenue = (Application)selected.getUserObject();
		panel.owner.showDsServiceDialog(selectedVenue);
	}	
}
