package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.awt.Cursor;

/**
 * Everything asked has arrived: the tree comes back with the nodes expanded and selected before
 * the refresh, and the panels take input again.
 */
class CellRendererWrapper implements Runnable {

	final DeskAdminTool tool;

	CellRendererWrapper(DeskAdminTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.frame.reloadTree();
		tool.frame.setCursor(Cursor.getDefaultCursor());
		tool.frame.enablePanels();
	}
}
