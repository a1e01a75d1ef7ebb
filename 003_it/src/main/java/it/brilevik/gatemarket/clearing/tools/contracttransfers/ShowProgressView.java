/*
 * Runnable that builds a new ProgressDialog with localized title and operation text and stores it
 * in tool.progView, where HideProgressView later closes it. It disables the tool frame before
 * showing the dialog.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import unnamed.ProgressDialog;
import unnamed.ResourceBundleRegistry;

class ShowProgressView
		implements Runnable {
	final ContractTransfersTool tool;

	ShowProgressView(ContractTransfersTool tool) {
		this.tool = tool;
	}

	public void run() {
		tool.progView = new ProgressDialog(tool.contractTransfersToolFrame,
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_OPERATION"));
		tool.contractTransfersToolFrame.setEnabled(false);
		tool.progView.setVisible(true);
	}
}
