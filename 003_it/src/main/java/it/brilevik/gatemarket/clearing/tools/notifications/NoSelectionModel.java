/*
 * Selection model for a display-only list: every request to set or add a selection clears it
 * instead, so no item can be highlighted.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import javax.swing.DefaultListSelectionModel;

class NoSelectionModel extends DefaultListSelectionModel {
	
	final EmailsConfigPanel panel;

	NoSelectionModel(EmailsConfigPanel panel) {
		this.panel = panel;
	}
	// prevent selection
	@Override
	public void setSelectionInterval(int index0, int index1) {
		super.clearSelection();
	}

	@Override
	public void addSelectionInterval(int index0, int index1) {
		super.clearSelection();
	}
}
