/*
 * Action listener that calls setAllExpanded(false) on the UserTreePanel it holds, so each press
 * collapses that panel's tree starting from the root.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the collapse all button.
 *  
 */
class CollapseAllListener implements ActionListener
{
	final UserTreePanel userPanel;

	/**
	 * Constructor
	 */
	CollapseAllListener(final UserTreePanel userPanel)
	{
		super();
		this.userPanel = userPanel;
	}

	public void actionPerformed(final ActionEvent e)
	{
		userPanel.setAllExpanded(false);
	}
}
