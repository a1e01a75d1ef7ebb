package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * The outcome of a member context's recovery attempts change: the panels take input again; a refusal is shown.
 */
class NotificationRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final boolean done;
	final String message;
	final String member;
	final String marketName;
	final String contextName;
	final String recoveryAttempts;
	final String active;

	NotificationRunnable(DeskAdminToolFrame frame, boolean done, String message, String member, String marketName, String contextName, String recoveryAttempts, String active) {
		this.frame = frame;
		this.done = done;
		this.message = message;
		this.member = member;
		this.marketName = marketName;
		this.contextName = contextName;
		this.recoveryAttempts = recoveryAttempts;
		this.active = active;
	}

	@Override
	public void run() {
		frame.enablePanels();
		if (!done) {
			frame.getTool().showErrorDialog(message);
		}
	}
}
