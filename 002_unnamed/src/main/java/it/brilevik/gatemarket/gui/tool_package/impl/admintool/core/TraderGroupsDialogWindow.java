/*
 * A trader groups dialog that clears the frame's traderGroupsDialog reference when disposed, so
 * the update tasks in this package then find null and skip their work.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import unnamed.Application;
import unnamed.TraderGroupsDialog;

class TraderGroupsDialogWindow extends TraderGroupsDialog {
	final LeiAdminToolFrame frame;
	TraderGroupsDialogWindow(LeiAdminToolFrame adminToolFrame, LeiAdminToolFrame owner, String toolId, Application market) {
		super(owner, toolId, market);
		this.frame = adminToolFrame;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		frame.traderGroupsDialog = null;
	}
}
