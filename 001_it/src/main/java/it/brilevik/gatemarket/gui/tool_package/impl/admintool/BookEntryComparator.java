package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.InfoAvailability;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import unnamed.ResourceBundleRegistry;

/**
 * The tool's start on the event dispatch thread: its tool map, its info availability, its frame
 * and the menu item that opens the frame; opened, the frame asks the server for what it shows.
 */
class BookEntryComparator implements Runnable, ActionListener {

	final DeskAdminTool tool;

	BookEntryComparator(DeskAdminTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.tools = new HashMap();
		tool.infoAvail = new InfoAvailability();
		tool.frame = new DeskAdminToolFrame(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), tool);
		tool.menuItem_BaseRegister_Markets = tool.getMenuItem(new String[] { "TOOLS", "TOOLS_ADMIN_CONSOLE" });
		if (tool.menuItem_BaseRegister_Markets != null) {
			tool.menuItem_BaseRegister_Markets.addActionListener(this);
		}
		tool.startupExecuted();
	}

	/**
	 * Opens the frame, centred at its default size unless a saved layout placed it, and loads it.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		tool.init(tool.frame);
		if (!tool.windowSaved) {
			tool.frame.setSize(950, 620);
			tool.frame.setLocationRelativeTo(null);
		}
		tool.frame.setVisible(true);
		tool.refresh();
	}
}
