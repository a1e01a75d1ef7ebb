package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import unnamed.CounterpartiesDialog;
import unnamed.Market;

/**
 * The frame's CounterpartiesDialog: closing it gives the frame back and releases the frame's reference to it.
 */
class CounterpartiesFrame extends CounterpartiesDialog {

	final DeskAdminToolFrame frame;

	CounterpartiesFrame(DeskAdminToolFrame frame, DeskAdminToolFrame owner, String title, Market market) {
		super(owner, title, market);
		this.frame = frame;
	}

	@Override
	public void dispose() {
		super.dispose();
		frame.setEnabled(true);
		frame.counterpartiesDialog = null;
	}
}
