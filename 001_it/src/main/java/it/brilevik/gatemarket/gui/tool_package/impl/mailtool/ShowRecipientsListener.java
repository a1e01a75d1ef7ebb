/*
 * Opens the recipient dialog for the compose panel, creating it once and refreshing its members
 * from the current sender's market before each showing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import unnamed.MarketMemberKey;

class ShowRecipientsListener implements ActionListener
{
	final MailComposePanel composePanel;
	
	ShowRecipientsListener( MailComposePanel composePanel )
	{
		this.composePanel = composePanel;
	}
	
	@Override
    public void actionPerformed( ActionEvent e ) 
	{  
	    // The cast assumes the compose panel sits inside a JDialog, which becomes the new dialog's
	    // owner.
	    JDialog frame = (JDialog) SwingUtilities.getWindowAncestor(composePanel );
		
		// create the dialog once and reuse it
		MarketMemberKey  From = (MarketMemberKey) composePanel.jTextField_From.getSelectedItem();
		if( composePanel.dlg == null )
		{
			composePanel.dlg = new MemberSelectDialog( frame, false, composePanel );
		}
		
		// without a sender the member list is not refreshed
		if( From != null )
		{
		    // The list comes from the compose panel's per-market cache; a market with no cached
		    // list passes null.
		    composePanel.dlg.setMembers( From, (List)composePanel.marketMembers.get( From.getMarket() ) );
		}
	    
	    // Called on every opening, whether or not the members were refreshed.
	    composePanel.dlg.reset();
		composePanel.dlg.setVisible( true );
		
		// Switches off the wait state that recipientsSelected turns on.
		ToolFrame.setWaitState((JDialog)SwingUtilities.getWindowAncestor( composePanel ), false );
	}

}
