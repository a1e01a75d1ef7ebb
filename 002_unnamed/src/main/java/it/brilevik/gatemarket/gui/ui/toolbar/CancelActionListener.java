/*
 * Discards the pending row toggles and closes the customize dialog, leaving every toolbar's
 * visibility and position unchanged.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

	final CustomizePanel customizePanel;

	CancelActionListener(CustomizePanel customizePanel) {

		this.customizePanel = customizePanel;
	}

	public void actionPerformed(ActionEvent evt) {

		customizePanel.toolBarItemTable.setEnabled(false);
		// Emptying the list means no row starts out toggled when the dialog is next opened.
		customizePanel.toolBarItemTable.clearSelectedRows();
		customizePanel.toolBarItemTable.setEnabled(true);
		customizePanel.close();
	}
}
