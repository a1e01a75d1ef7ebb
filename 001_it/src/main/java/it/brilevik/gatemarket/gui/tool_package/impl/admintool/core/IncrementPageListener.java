/*
 * Action listener that moves the navigation bar forward one page per event by calling
 * incrementPage with a step of 1.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncrementPageListener implements ActionListener {

	final NavigationBar navigationBar;

	IncrementPageListener(final NavigationBar navigationBar) {
		this.navigationBar = navigationBar;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.navigationBar.incrementPage(1);
	}
}
