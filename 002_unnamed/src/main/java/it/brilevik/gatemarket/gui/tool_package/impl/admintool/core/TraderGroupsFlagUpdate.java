/*
 * Task that passes a flag and text to showTraderGroupsResult on the open trader groups dialog.
 * When the frame holds no dialog, the update is dropped.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

class TraderGroupsFlagUpdate implements Runnable{
	final boolean flag;
	final String text;
	final LeiAdminToolFrame frame;
	TraderGroupsFlagUpdate(LeiAdminToolFrame adminToolFrame, boolean flag, String text) {
		this.frame = adminToolFrame;
		this.flag = flag;
		this.text = text;
	}
	
    @Override
    public void run() {
    	if (frame.traderGroupsDialog != null)
    		frame.traderGroupsDialog.showTraderGroupsResult(flag, text);
    }
}
