/*
 * Finishes an inquiry by hiding the tool's progress dialog and letting the view that asked for
 * data act on what it collected.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import javax.swing.JMenuItem;

import unnamed.SubAccountsPanel;

 class ClearInquirySenderRunnable implements Runnable {
	final SubAccountsTool tool;
	
	ClearInquirySenderRunnable(SubAccountsTool aTool) {
		tool = aTool;
	}
	
	public void run() {
		tool.hideProgress();
		if(tool.inquireSender instanceof SubAccountsPanel) {
			tool.subAccountsToolFrame.getSubAccountsToolPanel().getViewCustomerSubAccountPanel().getAddNewDialog().pushAccTypesToPanel();
		} 
		
		if(tool.inquireSender instanceof JMenuItem) {
			tool.subAccountsToolFrame.getSubAccountsToolPanel().getViewCustomerSubAccountPanel().showMultipleModifyDialog();
		}
		
		// Cleared only after both type checks, since they read it; later rows are then routed to
		// no view.
		tool.inquireSender = null;
	}
}
