/*
 * On an action event, passes every connection selected in the MarketConnectionDialog's panel to
 * the tool through setTrxMarketConnection, then closes the dialog.
 */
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
		Iterator allServers = dialog.mktConnDialogPanel.getSelectedConnections().iterator();
		while ( allServers.hasNext())
		{		
			Server cs = (Server )allServers.next();	
			dialog.owner.getTool().setTrxMarketConnection(
													cs.getMarketId(),
													cs.getId(),
													cs.getActivationType(),
													cs.getMemberId(),
													cs.getOperators(),
													cs.getDefaultServer(), 
													cs.getUserName(),
													cs.getPassword());		
		}
		// Reached only after the loop, so the dialog also closes when nothing is selected; an
		// exception from the tool call skips the close.
		dialog.closeDialog();
	}
}
