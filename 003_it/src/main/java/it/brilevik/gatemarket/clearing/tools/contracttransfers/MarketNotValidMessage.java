/*
 * Runnable that shows an information dialog over the tool frame with the localized
 * market-not-valid text, titled with the tool's main frame title.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class MarketNotValidMessage
		implements Runnable {
	final ContractTransfersTool tool;

	MarketNotValidMessage(ContractTransfersTool tool) {
		this.tool = tool;
	}

	public void run() {
		JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"),
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),  JOptionPane.INFORMATION_MESSAGE);
	}
}
