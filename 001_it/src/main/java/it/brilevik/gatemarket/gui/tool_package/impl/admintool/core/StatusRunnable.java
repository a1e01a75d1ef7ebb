package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * The answer to a member's or user's trader groups inquiry, shown as the market segments inquiry's.
 */
class StatusRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final boolean done;
	final String message;

	StatusRunnable(DeskAdminToolFrame frame, boolean done, String message) {
		this.frame = frame;
		this.done = done;
		this.message = message;
	}

	@Override
	public void run() {
		if (frame.traderGroupsDialog != null) {
			frame.traderGroupsDialog.showResult(done, message);
		} else if (!done) {
			frame.getTool().showErrorDialog(message);
		}
	}
}
