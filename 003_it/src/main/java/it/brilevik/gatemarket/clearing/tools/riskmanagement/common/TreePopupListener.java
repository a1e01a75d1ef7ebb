/*
 * Opens the panel's popup on any mouse press, release or click that the platform reports as a
 * popup trigger, since platforms differ in which event that is. The row under the pointer is
 * selected first, and a click on empty space shows nothing.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class TreePopupListener extends MouseAdapter {
	final LimitTreePanel panel;
	TreePopupListener(LimitTreePanel panel) {
		this.panel=panel;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
				showPopup(e);
		}
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.isPopupTrigger()) {
				showPopup(e);
		}
	}
	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
				showPopup(e);
		}
	}
	private void showPopup(MouseEvent e) {
		final TreePath tp = panel.jTree.getPathForLocation(e.getX(), e.getY());
		if (tp != null) {
			// The menu actions read the last selected node, so selecting the clicked row makes
			// them act on it; valueChanged then moves the selection to its record.
			panel.jTree.setSelectionPath(tp);
			panel.limitPopup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
}
