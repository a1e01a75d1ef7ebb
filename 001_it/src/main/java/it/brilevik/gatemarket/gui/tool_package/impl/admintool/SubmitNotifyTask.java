package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.awt.Cursor;

/**
 * The server has answered a request: the frame's panels take input again.
 */
class SubmitNotifyTask implements Runnable {

	final DeskAdminTool tool;

	SubmitNotifyTask(DeskAdminTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.frame.setCursor(Cursor.getDefaultCursor());
		tool.frame.enablePanels();
	}
}
