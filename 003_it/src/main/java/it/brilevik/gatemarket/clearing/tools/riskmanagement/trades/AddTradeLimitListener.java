/*
 * Forwards an action event, such as the tree's Add button click, to the onAdd method of the tree
 * view's handler.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTradeLimitListener implements ActionListener {
	final TradeTreeView view;
	
	AddTradeLimitListener(TradeTreeView view){
		this.view = view;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		view.handler.onAdd();
	}
}
