/*
 * Runnable that shows an information message box over the tool frame, with the market-not-valid
 * text as message and the main frame title as caption, both from the tool's bundle.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ShowInvalidMarketTask implements Runnable {

	final ContractTransfersTool tool;

	ShowInvalidMarketTask(ContractTransfersTool tool){
		this.tool = tool;
	}

	public void run() {
		JOptionPane.showMessageDialog(tool.contractTransfersToolFrame, 
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"), 
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), 
				JOptionPane.INFORMATION_MESSAGE);
	}
}
