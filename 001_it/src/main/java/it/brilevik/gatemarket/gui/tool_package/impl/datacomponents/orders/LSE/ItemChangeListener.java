/*
 * Item listener that refreshes an order panel's trader groups each time an item becomes selected,
 * ignoring deselection events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSE;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
	final LseOrderPanel orderPanel;
	ItemChangeListener(LseOrderPanel pnl){
		this.orderPanel = pnl;
	}
	 
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange()==ItemEvent.SELECTED) {
			orderPanel.refreshTraderGroups();
		}
	}
	
}
