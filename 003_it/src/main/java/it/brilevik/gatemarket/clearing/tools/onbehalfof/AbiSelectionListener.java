/*
 * Keeps the participant combo in step with a chosen ABI code through the panel's abiToPartecipant
 * map, while ParticipantSelectionListener does the reverse.
 */
package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbiSelectionListener implements ActionListener
{
	final OnBehalfOfPanel panel;

	AbiSelectionListener(OnBehalfOfPanel aThis)
	{
		panel = aThis;
	}
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getID() == ActionEvent.ACTION_PERFORMED)
		{
			String abiCode = (String)panel.onBehalfOfAbi.getSelectedItem();
			if(abiCode == null)
				return;
			// Detached so this selection does not fire the participant listener back into the ABI
			// combo.
			panel.onBehalfOfPartecipant.removeActionListener(panel.partecipantL);
			panel.onBehalfOfPartecipant.setSelectedItem(panel.abiToPartecipant.get(abiCode));
			panel.onBehalfOfPartecipant.addActionListener(panel.partecipantL);
		}
	}
}
