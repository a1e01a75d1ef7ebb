package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import unnamed.NoGlobalCancellationDialog;
import unnamed.Market;

/**
 * The frame's NoGlobalCancellationDialog: closing it gives the frame back and releases the frame's reference to it.
 */
class NoGlobalCancellationGroupsDialog extends NoGlobalCancellationDialog {

	final DeskAdminToolFrame frame;

	NoGlobalCancellationGroupsDialog(DeskAdminToolFrame frame, DeskAdminToolFrame owner, String title, Market market) {
		super(owner, title, market);
		this.frame = frame;
	}

	@Override
	public void dispose() {
		super.dispose();
		frame.setEnabled(true);
		frame.noGlobalCancellationInstrGroupsDialog = null;
	}
}
