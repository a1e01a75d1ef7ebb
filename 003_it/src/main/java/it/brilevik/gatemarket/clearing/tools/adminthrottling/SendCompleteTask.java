/*
 * Runs when one queued send finishes, and sends go out one at a time. While inqToSend still holds
 * entries, the next one is sent. Once it is empty, loadedEnabled is synced to enabled, the enabled
 * text is refreshed and finishApply is called.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class SendCompleteTask implements Runnable {
	final AdminThrottlingTool tool;
	final boolean fromError;
	final String message;
	
	SendCompleteTask (AdminThrottlingTool adminThrottlingTool,boolean c, String msg) {
		this.tool=adminThrottlingTool;
		this.fromError=c;
		this.message=msg;
	}
	
	@Override
	public void run () {
		if (fromError==false)
		{
			JOptionPane.showMessageDialog(tool.adminThrottlingToolFrame,this.message,ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),JOptionPane.ERROR_MESSAGE);
			// After an error the queue is emptied, so the remaining sends are skipped and the task
			// goes straight to finishing.
			tool.inqToSend.clear();
		}
		if (tool.inqToSend.size()==0) {
			tool.gs.loadedEnabled=tool.gs.enabled;
			tool.adminThrottlingToolFrame.getAdminThrottlingPanel().refreshEnabledText();
			tool.finishApply();	
		} else {
			tool.sendNextQueued();
		}
	}
}
