/*
 * Reacts to the address-mode combo by switching which recipient controls are usable, then
 * refreshes the panel's To label so it matches the new mode.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AddressSelectionListener implements ItemListener
{
	final RecipientPanel recipientPanel;
	AddressSelectionListener( RecipientPanel recipientPanel )
	{
		this.recipientPanel = recipientPanel;
	}
	@Override
    public void itemStateChanged( ItemEvent e )
	{
		// Only SELECTED events change the enabled state; the DESELECTED event that Swing fires for
		// the previous item skips the branch.
		int stateChange = e.getStateChange();
		if (stateChange == ItemEvent.SELECTED )
		{
		    Object sel = e.getItem();
		    if(sel.equals(MailConstants.allMembersLabel))
		    {
		        recipientPanel.setProfilesEnabled( false );
		        recipientPanel.setMembersEnabled( false );
		        recipientPanel.setMarketEnabled( true );
		        
		    }else if(sel.equals(MailConstants.singleMemberLabel))
		    {
		        recipientPanel.setProfilesEnabled( true );
		        recipientPanel.setMembersEnabled( false );
		        recipientPanel.setMarketEnabled( true );
		        
		    }else if(sel.equals(MailConstants.selectedMembersLabel))
		    {
		        recipientPanel.setProfilesEnabled( false );
		        recipientPanel.setMembersEnabled( true );
		        recipientPanel.setMarketEnabled( false );
		        
		    }
		}
		
		// Also runs for deselect events; the label is built from the combo's current selection,
		// not from the event's item.
		recipientPanel.updateToLabel();
	}
}
