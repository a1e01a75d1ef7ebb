package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * Shows the server's refusal of an inquiry in the tool's error dialog.
 */
class ActionEntry implements Runnable {

	final DeskAdminTool tool;
	final String message;

	ActionEntry(DeskAdminTool tool, String message) {
		this.tool = tool;
		this.message = message;
	}

	@Override
	public void run() {
		tool.showErrorDialog(message);
	}
}
