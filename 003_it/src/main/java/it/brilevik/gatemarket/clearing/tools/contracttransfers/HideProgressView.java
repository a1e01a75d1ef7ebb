/*
 * Runnable that closes and disposes the tool's progress dialog, then re-enables the tool frame
 * that ShowProgressView disabled and brings it to the front.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

class HideProgressView
		implements Runnable {
	final ContractTransfersTool tool;

	HideProgressView(ContractTransfersTool tool) {
		this.tool = tool;
	}

	public void run() {
		tool.progView.setVisible(false);
		tool.progView.dispose();
		tool.contractTransfersToolFrame.setEnabled(true);
		tool.contractTransfersToolFrame.toFront();
	}
}
