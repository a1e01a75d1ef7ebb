/*
 * Shows a modal information dialog over the tool frame with the localized market-not-valid text,
 * titled with the tool's localized frame title.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

 class ShowMarketNotValidRunnable implements Runnable {
	final SubAccountsTool tool;
	ShowMarketNotValidRunnable(SubAccountsTool aTool) {
		tool = aTool;
	}
	
	public void run() {
		JOptionPane.showMessageDialog(tool.subAccountsToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"),
    				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
    				JOptionPane.INFORMATION_MESSAGE);
	}
}
