/*
 * Action listener that closes the MarketConnectionDialog passed to its constructor whenever it
 * fires, without reading the event or any dialog state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the cancel button.
 *  
 */
class CancelActionListener2 implements ActionListener
{

	final MarketConnectionDialog dialog;

	/**
	 * Constructor
	 */
	CancelActionListener2(final MarketConnectionDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e)
	{
		dialog.closeDialog();
	}
}
