/*
 * Handles the Cancel button: the table's list of pending row toggles is emptied without touching
 * any toolbar, and then the dialog is closed.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Discards the pending changes and closes the customization dialog.
 */
class CancelActionListener implements ActionListener {
	final CustomizeToolBarPanel customizePanel;

	CancelActionListener(CustomizeToolBarPanel customizePanel) {
	    super();
	    this.customizePanel = customizePanel;
	}

	public void actionPerformed(ActionEvent e) {
		customizePanel.toolBarItemTable.setEnabled(false);
		// No visibility event is fired here, so every toolbar keeps its current state.
		customizePanel.toolBarItemTable.clearStateChanges();
		customizePanel.toolBarItemTable.setEnabled(true);			
		customizePanel.closeDialog();
	}
}
