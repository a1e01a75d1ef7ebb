/*
 * Runnable that finds the frame whose window id is in the settings' "WND_ID" property and shows a
 * user-settings error in its status bar.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.util.ToolIdentifier;

class NotifyUserSettingsRunnable implements Runnable {
	final PrcTool tool;
	final ToolIdentifier settings;

	NotifyUserSettingsRunnable(PrcTool t, ToolIdentifier s) {
		tool = t;
		settings = s;
	}

	@Override
	public void run() {
		tool.toolFrameListener.getFrame(Long.parseLong(
				  settings.getProperty("WND_ID")
			  )).setStatusBarText("Error while notifying 'User Settings' data");
	}

}
