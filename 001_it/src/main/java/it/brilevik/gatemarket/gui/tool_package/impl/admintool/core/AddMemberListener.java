package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;


/**
 * Opens the dialog that adds a member.
 */
class AddMemberListener implements ActionListener {

	final TreePanel panel;

	AddMemberListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.addMember();
	}
}
