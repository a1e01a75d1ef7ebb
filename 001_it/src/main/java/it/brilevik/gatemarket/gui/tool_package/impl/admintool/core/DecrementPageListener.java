/*
 * Action listener that moves the navigation bar back one page per event by calling decrementPage
 * with a step of 1.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DecrementPageListener implements ActionListener {

	final NavigationBar navigationBar;

	DecrementPageListener(final NavigationBar navigationBar) {
		this.navigationBar = navigationBar;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.navigationBar.decrementPage(1);
	}
}
