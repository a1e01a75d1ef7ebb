package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;


/**
 * Opens the service allocation dialog on every service connection of the tree.
 */
class ModifyServiceAllocListener implements ActionListener {

	final TreePanel panel;

	ModifyServiceAllocListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.editServiceAllocation(panel.getServiceConnections());
	}
}
