package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;


/**
 * The answer to a market segments inquiry: a refusal is shown, in the trader groups dialog when it is open.
 */
class MessageRunnable implements Runnable {

	final DeskAdminToolFrame frame;
	final boolean done;
	final String info;

	MessageRunnable(DeskAdminToolFrame frame, boolean done, String info) {
		this.frame = frame;
		this.done = done;
		this.info = info;
	}

	@Override
	public void run() {
		if (frame.traderGroupsDialog != null) {
			frame.traderGroupsDialog.showResult(done, info);
		} else if (!done) {
			frame.getTool().showErrorDialog(info);
		}
	}
}
