/*
 * Wires the Cancel button to RecipientPanel.cancel, which clears the ok flag and hides the
 * enclosing window, so getResult then returns null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
	final RecipientPanel recipientPanel;
	CancelButtonListener( RecipientPanel recipientPanel )
	{
		this.recipientPanel = recipientPanel;
		
	}
	@Override
    public void actionPerformed( ActionEvent e )
	{
		recipientPanel.cancel();
	}
}
