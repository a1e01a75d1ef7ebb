/*
 * Task that forwards a map and a flag to updateDetailData on the open trader groups dialog, and is
 * skipped when the frame holds no dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.util.Map;

class TraderGroupsMapUpdate implements Runnable{
	final Map map;
	final boolean flag;
	final LeiAdminToolFrame frame;
	TraderGroupsMapUpdate(LeiAdminToolFrame adminToolFrame, Map map, boolean flag) {
		this.frame = adminToolFrame;
		this.map = map;
		this.flag = flag;
	}
	
    @Override
    public void run() {
    	if (frame.traderGroupsDialog != null)
    		frame.traderGroupsDialog.updateDetailData(map, flag);
    }
}
