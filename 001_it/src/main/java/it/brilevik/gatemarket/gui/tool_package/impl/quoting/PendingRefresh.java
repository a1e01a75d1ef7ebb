package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

/**
 * A refresh of the Excel listener's ranges of a member's user, queued while another is answered.
 */
class PendingRefresh implements Runnable {

	final QuotingTool tool;

	final String member;

	final String user;

	final boolean isChange;

	PendingRefresh(QuotingTool tool, String member, String user, boolean isChange) {
		this.tool = tool;
		this.member = member;
		this.user = user;
		this.isChange = isChange;
	}

	@Override
	public void run() {
		tool.refreshTable(member, user, isChange);
	}
}
