package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * A market's trader groups changed: the open trader groups dialog asks for its segments again.
 */
class MarketUpdateRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final String marketKey;
	final boolean error;

	MarketUpdateRunnable(DeskAdminToolFrame frame, String marketKey, boolean error) {
		this.frame = frame;
		this.marketKey = marketKey;
		this.error = error;
	}

	@Override
	public void run() {
		if (frame.traderGroupsDialog != null && !error) {
			frame.traderGroupsDialog.setWaitState(true);
			frame.notifyTool(marketKey);
		}
	}
}
