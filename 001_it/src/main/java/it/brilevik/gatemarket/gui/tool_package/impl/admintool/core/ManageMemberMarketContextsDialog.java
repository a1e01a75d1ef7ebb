/*
 * A member-context dialog that, once disposed, re-enables the frame and clears the frame's
 * reference to it. That way the field never points at a closed dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import unnamed.Market;
import unnamed.Member2;
import unnamed.MemberContextDialog;

class ManageMemberMarketContextsDialog
extends MemberContextDialog {

	final DeskAdminToolFrame frame;

	/**
	 * The owner goes to the superclass as the dialog's parent. The separate frame is the one
	 * re-enabled and cleared on dispose.
	 */
	ManageMemberMarketContextsDialog(final DeskAdminToolFrame frame, final DeskAdminToolFrame owner,
									 final String title, final Member2 member,
									 final Market market) {
		super(owner, title, member, market);

		this.frame = frame;
	}

	@Override
	public void dispose() {
		super.dispose();

		this.frame.setEnabled(true);
		this.frame.manageMemberMarketContextsDlg = null;
	}
}
