/*
 * Watches an item-selectable component and passes each newly selected Market to the owning frame's
 * updateFieldStates.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.submit;

import it.brilevik.gatemarket.util.Market;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class InstrumentSelectionListener implements ItemListener {
	
	final TradeReportToolFrame parent;
	InstrumentSelectionListener (TradeReportToolFrame parent) {
		this.parent = parent;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// A selection change also fires a DESELECTED event for the old item; filtering it out
		// keeps updateFieldStates from running a second time with the old market.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			parent.updateFieldStates((Market) e.getItem());
		}
	}
}
