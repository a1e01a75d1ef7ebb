/*
 * Moves the navigator's history back by exactly one entry when the back button fires.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackActionListener implements ActionListener {
	final HistoryNavigator navigator;
	
	BackActionListener(HistoryNavigator parent) {
		navigator = parent;
	}

	public void actionPerformed(ActionEvent e) {
		navigator.goBack(1);
	}
}
