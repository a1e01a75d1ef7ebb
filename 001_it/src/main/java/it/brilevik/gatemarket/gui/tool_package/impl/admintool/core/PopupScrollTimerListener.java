/*
 * Starts a Swing timer while the mouse is over a menu item and stops it when the mouse leaves. The
 * timer is found in the item's "ScrollableJPopupMenu.timer" client property. The event source must
 * be a JMenuItem with that property set, or the cast or the start/stop call fails.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.Timer;

class PopupScrollTimerListener extends MouseAdapter {

	@Override
	public void mouseEntered(final MouseEvent e) {
		((Timer) ((JMenuItem) e.getSource()).getClientProperty(
			"ScrollableJPopupMenu.timer")).start();
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		((Timer) ((JMenuItem) e.getSource()).getClientProperty(
			"ScrollableJPopupMenu.timer")).stop();
	}
}
