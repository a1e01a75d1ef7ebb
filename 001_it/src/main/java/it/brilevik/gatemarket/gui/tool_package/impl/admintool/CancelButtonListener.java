package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.awt.Cursor;

/**
 * Before a request goes to the server: the frame's panels wait, with the wait cursor, for its answer.
 */
class CancelButtonListener implements Runnable {

	final DeskAdminTool tool;

	CancelButtonListener(DeskAdminTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.frame.disablePanels();
		tool.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
}
