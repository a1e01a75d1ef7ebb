package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * A market's segment group and segments into the open trader groups dialog; an incomplete answer is an error.
 */
class MarketSegmentsRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final String groupKey;
	final String groupName;
	final java.util.List segments;
	final String marketKey;
	final boolean error;

	MarketSegmentsRunnable(DeskAdminToolFrame frame, String groupKey, String groupName, java.util.List segments, String marketKey, boolean error) {
		this.frame = frame;
		this.groupKey = groupKey;
		this.groupName = groupName;
		this.segments = segments;
		this.marketKey = marketKey;
		this.error = error;
	}

	@Override
	public void run() {
		if (frame.traderGroupsDialog == null) {
			return;
		}
		if (error) {
			frame.traderGroupsDialog.showResult(false, marketKey);
		} else {
			frame.traderGroupsDialog.setSegments(groupKey, groupName, segments);
		}
	}
}
