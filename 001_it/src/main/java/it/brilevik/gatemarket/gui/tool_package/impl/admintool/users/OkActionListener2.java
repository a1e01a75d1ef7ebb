package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import unnamed.Server;

/**
 * Listener for the ok buttons.
 *  
 */
class OkActionListener2 implements ActionListener
{
	final MarketConnectionDialog dialog;
	/**
	 * Constructor
	 */
	OkActionListener2(final MarketConnectionDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e)
	{		
		// Every listed server is reported, active or not; the active flag is passed through for
		// the tool to act on.
		Iterator allServers = dialog.mktConnDialogPanel.getServers().iterator();
		while ( allServers.hasNext())
		{		
			Server cs = (Server )allServers.next();	
			dialog.owner.getTool().onUserLogin(
													cs.isActive(),
													cs.getId(),
													cs.getUrl(),
													cs.getMemberId(),
													cs.getProtocol(),
													cs.getTimeout(), 
													cs.getUserName(),
													cs.getPassword());		
		}
		// The dialog closes only after all servers are handled; an exception in any call leaves it
		// open.
		dialog.closeDialog();
	}
}
