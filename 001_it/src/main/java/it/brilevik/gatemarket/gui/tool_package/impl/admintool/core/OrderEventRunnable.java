package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * The outcome of a user's market firm change, in the counterparties dialog.
 */
class OrderEventRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final boolean done;
	final String message;
	final String marketName;
	final String member;
	final String user;
	final String firmId;
	final String marketMemberId;
	final String description;
	final String operation;

	OrderEventRunnable(DeskAdminToolFrame frame, boolean done, String message, String marketName, String member, String user, String firmId, String marketMemberId, String description, String operation) {
		this.frame = frame;
		this.done = done;
		this.message = message;
		this.marketName = marketName;
		this.member = member;
		this.user = user;
		this.firmId = firmId;
		this.marketMemberId = marketMemberId;
		this.description = description;
		this.operation = operation;
	}

	@Override
	public void run() {
		if (frame.counterpartiesDialog != null) {
			frame.counterpartiesDialog.showResult(done, marketName + " " + member + " " + user + " " + firmId + ": " + message);
		} else if (!done) {
			frame.getTool().showErrorDialog(message);
		}
	}
}
