package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Find in tree (the toolbar button and Alt+F3): opens the tree's find window.
 */
class FindListener implements ActionListener {

	final DeskAdminToolFrame frame;


	FindListener(DeskAdminToolFrame frame) {
		this.frame = frame;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.treePanel.showFindFrame();
	}
}
