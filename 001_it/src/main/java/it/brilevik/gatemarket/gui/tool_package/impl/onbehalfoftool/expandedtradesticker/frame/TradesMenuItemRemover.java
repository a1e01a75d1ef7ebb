/*
 * Deferred cleanup task for the trades ticker frame. When run on window close, it removes the
 * stored action from its menu item's action listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame;

import javax.swing.Action;
import javax.swing.JMenuItem;

class TradesMenuItemRemover implements Runnable {
	TradesMenuItemRemover(TradesTickerToolFrame pTradesTickerToolFrame, JMenuItem jMenuItem, Action pAction) {
		owner = pTradesTickerToolFrame;
		menuItem = jMenuItem;
		action = pAction;
	}
	
	@Override
	public void run() {
		menuItem.removeActionListener(action);
	}
	
	final JMenuItem menuItem;
	
	final  Action action;
	
	final TradesTickerToolFrame owner;
}
