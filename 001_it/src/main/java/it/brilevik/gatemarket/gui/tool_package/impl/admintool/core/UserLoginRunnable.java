package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * The outcome of a trader group stored for a member or user, in the trader groups dialog.
 */
class UserLoginRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final boolean done;
	final String message;
	final String marketName;
	final String member;
	final String traderGroup;
	final String role;
	final String priority;
	final String segmentGroup;
	final String users;

	UserLoginRunnable(DeskAdminToolFrame frame, boolean done, String message, String marketName, String member, String traderGroup, String role, String priority, String segmentGroup, String users) {
		this.frame = frame;
		this.done = done;
		this.message = message;
		this.marketName = marketName;
		this.member = member;
		this.traderGroup = traderGroup;
		this.role = role;
		this.priority = priority;
		this.segmentGroup = segmentGroup;
		this.users = users;
	}

	@Override
	public void run() {
		if (frame.traderGroupsDialog != null) {
			frame.traderGroupsDialog.onTraderGroupStored(done, message, marketName, member, traderGroup, role, priority, segmentGroup);
		} else if (!done) {
			frame.getTool().showErrorDialog(message);
		}
	}
}
