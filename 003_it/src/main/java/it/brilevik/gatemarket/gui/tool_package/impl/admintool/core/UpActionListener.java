/*
 * Selects the parent of the tree's lead selection through the navigator, which records it as a new
 * history entry.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpActionListener implements ActionListener {
	final HistoryNavigator navigator;
	
	UpActionListener(HistoryNavigator navigator) {
		this.navigator = navigator;
	}

	public void actionPerformed(ActionEvent e) {
	  navigator.selectParentPath();
	}
}
