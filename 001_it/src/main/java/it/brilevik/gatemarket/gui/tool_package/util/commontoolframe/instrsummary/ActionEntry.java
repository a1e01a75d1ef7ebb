package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import it.brilevik.gatemarket.util.ListenerAction;

/**
 * Runnable that destroys the frame's action when the frame is disposed.
 */
class ActionEntry implements Runnable {

	final InstrSummaryToolFrame frame;
	final ListenerAction action;

	ActionEntry(InstrSummaryToolFrame frame, ListenerAction action) {
		this.frame = frame;
		this.action = action;
	}

	@Override
	public void run() {
		action.destroy();
	}
}
