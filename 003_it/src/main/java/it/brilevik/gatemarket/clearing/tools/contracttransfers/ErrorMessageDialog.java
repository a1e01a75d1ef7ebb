/*
 * Runnable that shows a modal error dialog over the tool frame, with message as the body and a
 * title made of the localized general error text, a space and action.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ErrorMessageDialog
		implements Runnable {
	final String message;
	final String action;
	final ContractTransfersTool tool;

	ErrorMessageDialog(ContractTransfersTool tool, String message, String action) {
		this.tool = tool;
		this.message = message;
		this.action = action;
	}

	public void run() {
		JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
				message,
				ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action,
				JOptionPane.ERROR_MESSAGE);
	}
}
