package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * The outcome of a market firm's change, in the counterparties dialog.
 */
class MarketMemberRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final boolean done;
	final String message;
	final String marketName;
	final String firmId;
	final String marketMemberId;
	final String description;
	final String operation;

	MarketMemberRunnable(DeskAdminToolFrame frame, boolean done, String message, String marketName, String firmId, String marketMemberId, String description, String operation) {
		this.frame = frame;
		this.done = done;
		this.message = message;
		this.marketName = marketName;
		this.firmId = firmId;
		this.marketMemberId = marketMemberId;
		this.description = description;
		this.operation = operation;
	}

	@Override
	public void run() {
		if (frame.counterpartiesDialog != null) {
			frame.counterpartiesDialog.showResult(done, marketName + " " + firmId + " " + marketMemberId + ": " + message);
		} else if (!done) {
			frame.getTool().showErrorDialog(message);
		}
	}
}
