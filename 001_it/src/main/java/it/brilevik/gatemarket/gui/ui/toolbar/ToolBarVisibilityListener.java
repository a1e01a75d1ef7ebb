/*
 * Keeps one table row's selected flag equal to its toolbar's visibility by reacting to hide and
 * show events; moves and resizes are ignored.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Updates the table row of a toolbar when the toolbar is shown or hidden.
 */
class ToolBarVisibilityListener implements ComponentListener {
	final ToolBarEventHandler owner;

	/**
	 * Fixed when the listener is created; it stays correct because table rows are only appended.
	 */
	final int index;

	ToolBarVisibilityListener(ToolBarEventHandler owner, int index) {
		super();
		this.owner = owner;
		this.index = index;
	}

	public void componentHidden(ComponentEvent e) {
		owner.customizePanel.toolBarItemTable.setRowSelected(index, false);
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	   	owner.customizePanel.toolBarItemTable.setRowSelected(index, true);
	}
}
