package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * The outcome of a trader group removed from a member or user, in the trader groups dialog.
 */
class NoticeRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final boolean done;
	final String message;
	final String marketName;
	final String member;
	final String user;
	final String traderGroup;
	final boolean notMoved;

	NoticeRunnable(DeskAdminToolFrame frame, boolean done, String message, String marketName, String member, String user, String traderGroup, boolean notMoved) {
		this.frame = frame;
		this.done = done;
		this.message = message;
		this.marketName = marketName;
		this.member = member;
		this.user = user;
		this.traderGroup = traderGroup;
		this.notMoved = notMoved;
	}

	@Override
	public void run() {
		if (frame.traderGroupsDialog != null) {
			frame.traderGroupsDialog.showResult(done, marketName + " " + member + " " + user + " " + traderGroup + ": " + message);
		} else if (!done) {
			frame.getTool().showErrorDialog(message);
		}
	}
}
