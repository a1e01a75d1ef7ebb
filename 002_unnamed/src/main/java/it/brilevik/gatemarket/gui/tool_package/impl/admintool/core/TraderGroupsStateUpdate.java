/*
 * Task that reports a read flag and a message to showMarketSegmentsResult on the open trader
 * groups dialog. Nothing happens when the frame's dialog reference is null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

class TraderGroupsStateUpdate implements Runnable{
	final boolean read;
	final String message;
	final LeiAdminToolFrame frame;
	TraderGroupsStateUpdate(LeiAdminToolFrame adminToolFrame, boolean read, String message) {
		this.frame = adminToolFrame;
		this.read = read;
		this.message = message;
	}
	
    @Override
    public void run() {
    	if (frame.traderGroupsDialog != null)
    		frame.traderGroupsDialog.showMarketSegmentsResult(read, message);
    }
}
