package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh in the toolbar: the tool asks the server again for everything the frame shows.
 */
class RefreshListener implements ActionListener {

	final DeskAdminToolFrame frame;


	RefreshListener(DeskAdminToolFrame frame) {
		this.frame = frame;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.getTool().refresh();
	}
}
