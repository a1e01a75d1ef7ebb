/*
 * Task that hands three ids, in constructor order, to markUserPrivate on the open trader groups
 * dialog. It does nothing once the frame's dialog reference is null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

class TraderGroupsIdsUpdate implements Runnable {
	final String firstId;
	final String secondId;
	final String thirdId;
	final LeiAdminToolFrame frame;
	TraderGroupsIdsUpdate(LeiAdminToolFrame adminToolFrame, String firstId, String secondId, String thirdId) {
		this.frame = adminToolFrame;
		this.firstId = firstId;
		this.secondId = secondId;
		this.thirdId = thirdId;
	}
	
    @Override
    public void run() {
    	if (frame.traderGroupsDialog != null)
    		frame.traderGroupsDialog.markUserPrivate(firstId, secondId, thirdId);
    }
}
