/*
 * Replaces the tool's progress dialog with a new one carrying the localized progress message, then
 * shows it. The tool frame is disabled before the dialog is shown, so the user cannot act on the
 * frame while it is up.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import unnamed.ProgressDialog;
import unnamed.ResourceBundleRegistry;

 class ShowMessageProgressRunnable implements Runnable {
	final SubAccountsTool tool;
	
	ShowMessageProgressRunnable(SubAccountsTool aTool) {
		tool = aTool;
	}
	
	public void run() {
		tool.progView = new ProgressDialog(tool.subAccountsToolFrame, 
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_MESSAGE"));
			
			tool.subAccountsToolFrame.setEnabled(false);
			tool.progView.setVisible(true);
	}
}
