/*
 * Deferred cleanup task for the history ticker frame. When the window listener runs it on close,
 * it removes the stored action from its menu item's action listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame;

import javax.swing.Action;
import javax.swing.JMenuItem;

class HistoryMenuItemRemover implements Runnable {
	HistoryMenuItemRemover(HistoryTradesTickerToolFrame pHistoryTradesTickerToolFrame, JMenuItem jMenuItem, Action pAction) {
		owner = pHistoryTradesTickerToolFrame;
		menuItem = jMenuItem;
		action = pAction;
	}
	
	@Override
	public void run() {
		menuItem.removeActionListener(action);
	}
	
	final JMenuItem menuItem;
	
	final  Action action;
	
	final HistoryTradesTickerToolFrame owner;
}
