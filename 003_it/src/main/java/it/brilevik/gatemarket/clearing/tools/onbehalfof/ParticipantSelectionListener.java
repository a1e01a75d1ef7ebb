/*
 * Keeps the ABI combo on the code of the chosen participant entry, while AbiSelectionListener does
 * the reverse.
 */
package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.MarketEntry;

class ParticipantSelectionListener implements ActionListener
{
	final OnBehalfOfPanel panel;

	ParticipantSelectionListener(OnBehalfOfPanel aThis)
	{
		this.panel = aThis;
	}
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getID() == ActionEvent.ACTION_PERFORMED)
		{
			MarketEntry me = (MarketEntry)panel.onBehalfOfPartecipant.getSelectedItem();
			if(me == null)
				return;
			// Detached so this selection does not fire the ABI listener back into the participant
			// combo.
			panel.onBehalfOfAbi.removeActionListener(panel.abiL);
			panel.onBehalfOfAbi.setSelectedItem(me.getId());
			panel.onBehalfOfAbi.addActionListener(panel.abiL);
		}
	}
}
