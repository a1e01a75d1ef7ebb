package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Expands every node of the info panel's tree.
 */
class ShowActionListener implements ActionListener {

	final InfoToolsPanel dialog;

	ShowActionListener(InfoToolsPanel dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.setAllExpanded(true);
	}
}
