package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.Timer;

/**
 * The Class ScrollTimerMouseListener. Starts the menu item's scroll timer
 * while the mouse is over it and stops it when the mouse leaves.
 * 
 */
class ScrollTimerMouseListener extends MouseAdapter {

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		((Timer) ((JMenuItem) e.getSource())
				.getClientProperty("ScrollableJPopupMenu.timer")).start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		((Timer) ((JMenuItem) e.getSource())
				.getClientProperty("ScrollableJPopupMenu.timer")).stop();
	}
}
