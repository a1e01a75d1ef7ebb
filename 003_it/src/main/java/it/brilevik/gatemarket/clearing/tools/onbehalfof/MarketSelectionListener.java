/*
 * Refills the panel's participant and ABI lists whenever a market is chosen.
 */
package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MarketSelectionListener implements ItemListener
{
	final OnBehalfOfPanel panel;

	MarketSelectionListener(OnBehalfOfPanel aThis)
	{
		panel = aThis;
	}
	public void itemStateChanged(ItemEvent e) 
	{
		// Ignores the DESELECTED event sent for the previous market.
		if (ItemEvent.SELECTED == e.getStateChange()) 
		{
			panel.refreshLists();
		}
	}
}
