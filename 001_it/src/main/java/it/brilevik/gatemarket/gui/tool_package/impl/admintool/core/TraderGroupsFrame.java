package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import unnamed.MarketTraderGroupsDialog;
import unnamed.Market;

/**
 * The frame's MarketTraderGroupsDialog: closing it gives the frame back and releases the frame's reference to it.
 */
class TraderGroupsFrame extends MarketTraderGroupsDialog {

	final DeskAdminToolFrame frame;

	TraderGroupsFrame(DeskAdminToolFrame frame, DeskAdminToolFrame owner, String title, Market market) {
		super(owner, title, market);
		this.frame = frame;
	}

	@Override
	public void dispose() {
		super.dispose();
		frame.setEnabled(true);
		frame.traderGroupsDialog = null;
	}
}
