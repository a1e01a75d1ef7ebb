/*
 * Clears the compose panel's chosen recipients by blanking the To text and setting the addresses
 * array, which holds the last selection, to null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearRecipientsListener implements ActionListener
{
	final MailComposePanel composePanel;
	
	ClearRecipientsListener( MailComposePanel composePanel )
	{
		this.composePanel = composePanel;
	}
	
	@Override
    public void actionPerformed( ActionEvent e ) 
	{  
		
		composePanel.jTextField_To.setText( "" );
		composePanel.addresses = null;
		
	}

}
