/*
 * Collapses every row of the given InfoToolsPanel, through setAllExpanded(false), when the action
 * fires.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideActionListener implements ActionListener {

	final InfoToolsPanel dialog;

	HideActionListener(InfoToolsPanel dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.setAllExpanded(false);
	}
}
