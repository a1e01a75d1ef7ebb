/*
 * Action listener that calls setAllExpanded(true) on the UserTreePanel it holds, so each press
 * expands that panel's tree from the root down.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the expand all button.
 *  
 */
class ExpandAllListener implements ActionListener
{
	final UserTreePanel userPanel;

	/**
	 * Constructor
	 */
	ExpandAllListener(final UserTreePanel userPanel)
	{
		super();
		this.userPanel = userPanel;
	}

	public void actionPerformed(final ActionEvent e)
	{
		userPanel.setAllExpanded(true);
	}
}
