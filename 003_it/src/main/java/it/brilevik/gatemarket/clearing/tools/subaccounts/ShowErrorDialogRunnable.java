/*
 * Hides the tool's progress dialog and, only when the tool frame is visible, shows a modal error
 * dialog with the message as body and the general error text plus the detail as title.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

 class ShowErrorDialogRunnable implements Runnable {
	final String message;
	final String detail;
	final SubAccountsTool tool;
	
	ShowErrorDialogRunnable(SubAccountsTool tool, String message, String detail) {
			this.tool = tool;
		this.message = message;
		this.detail = detail;
	}
	
	public void run() {
		tool.hideProgress();

	    if(tool.subAccountsToolFrame.isVisible()) {
	    	JOptionPane.showMessageDialog(tool.subAccountsToolFrame, 
					message,
					ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + detail,
					JOptionPane.ERROR_MESSAGE);
			
			// Runs after the modal dialog closes and hands control back to the frame.
			tool.subAccountsToolFrame.setEnabled(true);
			tool.subAccountsToolFrame.toFront();
	    }
	}
}
