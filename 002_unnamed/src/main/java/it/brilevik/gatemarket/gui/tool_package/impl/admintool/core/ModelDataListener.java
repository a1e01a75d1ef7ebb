/*
 * Action listener that opens the owner's add-group dialog for the member whose group folder is
 * selected, with a flag telling whether the folder is the EXT one.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Catalog;
import unnamed.ResourceBundleRegistry;

class ModelDataListener implements ActionListener
{
	final LeiAdminTreePanel panel;
	ModelDataListener(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		DefaultMutableTreeNode temp = (DefaultMutableTreeNode)panel.tree.getSelectionPath().getParentPath().getLastPathComponent();
		Catalog tempCat = (Catalog)temp.getUserObject();
		String selectedCompany = tempCat.getCategory();
		// temp is reused: first it is the parent holding the Catalog, then the selected folder,
		// whose user object is its label String.
		temp = (DefaultMutableTreeNode)panel.tree.getSelectionPath().getLastPathComponent();
		String selectedGroupType = (String)temp.getUserObject();
		// Only an exact match with the EXT label passes true; any other folder, such as the TP
		// one, passes false.
		if (selectedGroupType.equals(ResourceBundleRegistry.getString(panel.toolId, "EXT_GROUPS_NODE_DESCR")))
			panel.owner.showAddGroupDialog(selectedCompany, true);
		else
			panel.owner.showAddGroupDialog(selectedCompany, false);		
	}	
}
