package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * A market firm of the server's answer into the open counterparties dialog.
 */
class MarketFirmsRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final java.util.Properties properties;
	final boolean error;
	final boolean canReactToFk;

	MarketFirmsRunnable(DeskAdminToolFrame frame, java.util.Properties properties, boolean error, boolean canReactToFk) {
		this.frame = frame;
		this.properties = properties;
		this.error = error;
		this.canReactToFk = canReactToFk;
	}

	@Override
	public void run() {
		if (frame.counterpartiesDialog == null) {
			return;
		}
		if (properties != null && !error) {
			frame.counterpartiesDialog.addFirm(properties);
		} else {
			frame.counterpartiesDialog.setWaitState(false);
		}
	}
}
