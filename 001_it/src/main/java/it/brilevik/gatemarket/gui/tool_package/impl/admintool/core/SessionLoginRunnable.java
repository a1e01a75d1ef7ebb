package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * A market session's user, in the trader groups dialog.
 */
class SessionLoginRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final String serverName;
	final String marketName;
	final String sessionKey;

	SessionLoginRunnable(DeskAdminToolFrame frame, String serverName, String marketName, String sessionKey) {
		this.frame = frame;
		this.serverName = serverName;
		this.marketName = marketName;
		this.sessionKey = sessionKey;
	}

	@Override
	public void run() {
		if (frame.traderGroupsDialog != null) {
			frame.traderGroupsDialog.showResult(true, serverName + " " + marketName + ": " + sessionKey);
		}
	}
}
