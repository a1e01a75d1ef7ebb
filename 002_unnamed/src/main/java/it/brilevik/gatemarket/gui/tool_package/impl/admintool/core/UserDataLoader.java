package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;

import java.util.Map;

class UserDataLoader implements Runnable {
	final LeiAdminToolFrame frame;
	UserDataLoader(LeiAdminToolFrame adminToolFrame) {
		this.frame = adminToolFrame;
	}
	
    @Override
    public void run() {
    	// superReloadOnEdt runs first so that dataSaved is filled before it is decoded below.
    	LeiAdminToolFrame.superReloadOnEdt(frame);
		// get saved data for user
		Map userData = (Map) ((Map) DockingWindowsUtils.joinSettings(frame.dataSaved)).
						get(frame.tool.getUserName());
		// userData is null when no entry exists for this user name.
		frame.infoPanel.restoreState(userData);
    }
}
