/*
 * Moves the navigator's history forward by exactly one entry when the forward button fires.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener {
	final HistoryNavigator navigator;
	
	ForwardActionListener(HistoryNavigator navigator) {
		this.navigator = navigator;
	}

	public void actionPerformed(ActionEvent e) {
		navigator.goForward(1);
	}

}
