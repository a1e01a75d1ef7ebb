package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Cleanup task that detaches the action from a menu item of the admin frame.
 */
class MenuItemCleanup implements Runnable {

	final BSEAdminToolFrame frame;
	final JMenuItem menuItem;
	final Action action;

	MenuItemCleanup( BSEAdminToolFrame frame, JMenuItem menuItem, Action action ) {
		this.frame = frame;
		this.menuItem = menuItem;
		this.action = action;
	}

	@Override
	public void run() {
		menuItem.setAction( null );
	}

}
