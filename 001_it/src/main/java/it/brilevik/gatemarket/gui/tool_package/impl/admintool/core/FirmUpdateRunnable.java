package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * The outcome of a trader group contexts reload, in the trader groups dialog.
 */
class FirmUpdateRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final boolean done;
	final String message;
	final String contextName;
	final String pollMinutes;

	FirmUpdateRunnable(DeskAdminToolFrame frame, boolean done, String message, String contextName, String pollMinutes) {
		this.frame = frame;
		this.done = done;
		this.message = message;
		this.contextName = contextName;
		this.pollMinutes = pollMinutes;
	}

	@Override
	public void run() {
		if (frame.traderGroupsDialog != null) {
			frame.traderGroupsDialog.showResult(done, contextName + " " + pollMinutes + ": " + message);
		} else if (!done) {
			frame.getTool().showErrorDialog(message);
		}
	}
}
