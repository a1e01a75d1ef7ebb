/*
 * Mouse handler for the admin tree that, on a popup trigger, selects the node under the cursor and
 * shows the context menu for that node. Folder nodes hold their label as a String and are matched
 * against resource bundle text. Other nodes are matched by the class of their user object. The
 * member and market menus are adjusted from the node's state before they are shown.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Account;
import unnamed.Application;
import unnamed.Catalog;
import unnamed.ResourceBundleRegistry;
import unnamed.ServerList;
import unnamed.ToolSet;
import unnamed.TradeConstants;

class FilteredComboBoxModel extends MouseAdapter
{
	final LeiAdminTreePanel panel;
	FilteredComboBoxModel(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	
	@Override
	public void mouseReleased(MouseEvent evt)
	{
		// All three handlers check the trigger because the event that counts as the popup trigger
		// differs by platform.
		if (evt.isPopupTrigger())
			showPopup(evt);
	}
	
	@Override
	public void mouseClicked(MouseEvent evt)
	{
		if (evt.isPopupTrigger())
			showPopup(evt);
	}
	
	@Override
	public void mousePressed(MouseEvent evt)
	{
		if (evt.isPopupTrigger())
			showPopup(evt);
	}
	
	// Selects the node under the cursor and shows the popup matching its type
	private void showPopup(MouseEvent evt)
	{
		TreePath path;
		DefaultMutableTreeNode selected;
	
		path = panel.tree.getPathForLocation(evt.getX(), evt.getY());
		// A click on empty space gives a null path, and no menu is shown.
		if (path != null)
		{
			// The node is selected first because the menu actions read the tree's selection path,
			// not the click point.
			panel.tree.setSelectionPath(path);
			selected = (DefaultMutableTreeNode)path.getLastPathComponent();
			Object userObject = selected.getUserObject();
			
			// The TP and EXT group folders share tpGroupsPopup; a String label that matches none
			// of the keys gets no menu.
			if (userObject instanceof String)
			{
				String nodeName = (String)userObject;
				// Labels come from the tool's resource bundle, so the comparison follows the same
				// text the tree shows.
				if (nodeName.equals( ResourceBundleRegistry.getString(panel.toolId, "COMPANIES_NODE_DESCR")))
					panel.companiesPopup.show(evt.getComponent(), evt.getX(), evt.getY());
				else
					if (nodeName.equals( ResourceBundleRegistry.getString(panel.toolId, "TP_GROUPS_NODE_DESCR")) || nodeName.equals( ResourceBundleRegistry.getString(panel.toolId, "EXT_GROUPS_NODE_DESCR")))
						panel.tpGroupsPopup.show(evt.getComponent(), evt.getX(), evt.getY());
					else
						if (nodeName.equals( ResourceBundleRegistry.getString(panel.toolId, "USERS_NODE_DESCR")))
							panel.usersPopup.show(evt.getComponent(), evt.getX(), evt.getY());
						else
							if (nodeName.equals( ResourceBundleRegistry.getString(panel.toolId, "TOOLS_NODE_DESCR")))
								panel.toolsPopup.show(evt.getComponent(), evt.getX(), evt.getY());
							else
								if (nodeName.equals( ResourceBundleRegistry.getString(panel.toolId, "PORTFOLIOS_NODE_DESCR")))
									panel.portfolioPopup.show(evt.getComponent(), evt.getX(), evt.getY());
								else
									if (nodeName.equals( ResourceBundleRegistry.getString(panel.toolId, "CUSTOMERS_NODE_DESCR")))
										panel.customerPopup.show(evt.getComponent(), evt.getX(), evt.getY());
									else
										if (nodeName.equals( ResourceBundleRegistry.getString(panel.toolId, "OPERATORS_NODE_DESCR")))
											panel.operatorPopup.show(evt.getComponent(), evt.getX(), evt.getY());
										else 
											if (nodeName.equals( ResourceBundleRegistry.getString(panel.toolId, "DELEGATED_LEIS_NODE_DESCR")))
											panel.delegatedLeiPopup.show(evt.getComponent(), evt.getX(), evt.getY());
			} else
			{
				// Non-String nodes are matched by user object type; a type not listed here gets no
				// menu.
				if (userObject instanceof Catalog)
				{
					Catalog member = (Catalog)userObject;
					// Remove and modify are enabled only when the member is both not enabled and
					// not visible; for an enabled member both items are greyed.
					boolean mexEnabled = !member.isEnabled() && !member.isVisible();
					panel.removeMemberMenuItem.setEnabled(mexEnabled);
					panel.modifyMemberMenuItem.setEnabled(mexEnabled);
					panel.memberPopup.show(evt.getComponent(), evt.getX(), evt.getY());
				} else
					if (userObject instanceof ToolSet)
						panel.groupPopup.show(evt.getComponent(), evt.getX(), evt.getY());
					else
						if (userObject instanceof Account)
							panel.userPopup.show(evt.getComponent(), evt.getX(), evt.getY());
						else
							if (userObject instanceof Application)
							{
								Application venue = (Application)userObject;
								// The trader-groups item is visible only for markets whose name
								// passes TradeConstants.isMtaTe, and it is reset before each
								// popup.
								boolean enabled = (TradeConstants.isMtaTe(venue.getName()));
								panel.manageMarketTraderGroups.setVisible(enabled);
								panel.marketPopup.show(evt.getComponent(), evt.getX(), evt.getY());
							} else
						
								if (userObject instanceof ServerList)
									panel.serviceAllocPopup.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
	}	
}
