package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;


import unnamed.ResourceBundleRegistry;

/**
 * Asks to confirm the removal of the selected member; the answer goes to ConfirmOptionListener.
 */
class RemoveMemberListener implements ActionListener {

	final TreePanel panel;

	RemoveMemberListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(panel.toolId, "REMOVE_MEMBER_CONFIRM"))
				.addPropertyChangeListener(new ConfirmOptionListener(new TreePanelContext(panel)));
	}
}
