/*
 * Replaces the tool's progress dialog with a new one carrying the localized operation text,
 * disables the tool frame and then shows the dialog; it differs from ShowMessageProgressRunnable
 * only in the message key.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import unnamed.ProgressDialog;
import unnamed.ResourceBundleRegistry;

 class ShowOperationProgressRunnable implements Runnable {
	final SubAccountsTool tool;
	
	ShowOperationProgressRunnable(SubAccountsTool aTool) {
		tool = aTool;
	}
	
	public void run() {
		tool.progView = new ProgressDialog(tool.subAccountsToolFrame, 
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_OPERATION"));
			
			tool.subAccountsToolFrame.setEnabled(false);
			tool.progView.setVisible(true);
	}
}
