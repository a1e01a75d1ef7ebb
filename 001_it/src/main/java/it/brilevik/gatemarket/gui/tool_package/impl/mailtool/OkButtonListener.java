/*
 * Wires the Ok button to RecipientPanel.confirm, which sets the ok flag and hides the enclosing
 * window, so getResult returns the recipients.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
	final RecipientPanel recipientPanel;
	OkButtonListener( RecipientPanel recipientPanel )
	{
		this.recipientPanel = recipientPanel;
		
	}
	@Override
    public void actionPerformed( ActionEvent e )
	{
		recipientPanel.confirm();
	}
}
