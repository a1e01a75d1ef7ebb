/*
 * Action listener bound to one NavigationBar that calls navigateBack once for every event. Any
 * history logic belongs to NavigationBar.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Navigates the navigation bar back when the action fires.
 */
class FrameActionListener implements ActionListener {

	final NavigationBar navigationBar;

	FrameActionListener(final NavigationBar navigationBar) {
		this.navigationBar = navigationBar;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.navigationBar.navigateBack();
	}
}
