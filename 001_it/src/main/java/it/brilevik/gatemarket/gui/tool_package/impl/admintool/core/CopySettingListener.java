package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.User;

/**
 * Copy and paste of a user's settings of one environment: COPY_USER_SETTING keeps the selected
 * user and the environment (TraderPath or BTS), PASTE_USER_SETTING copies them to the selected
 * user at the server.
 */
class CopySettingListener implements ActionListener {

	final TreePanel panel;

	CopySettingListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		User selected = (User) ((DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent()).getUserObject();
		if ("PASTE_USER_SETTING".equals(e.getActionCommand())) {
			if (panel.source != null) {
				panel.owner.copyUser(panel.source, selected, panel.environment);
			}
		} else {
			panel.source = selected;
			panel.environment = ((javax.swing.AbstractButton) e.getSource()).getName().equals("2") ? "BTS" : "TraderPath";
		}
	}
}
