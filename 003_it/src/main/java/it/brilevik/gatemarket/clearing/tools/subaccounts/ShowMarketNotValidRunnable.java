package it.brilevik.gatemarket.clearing.tools.subaccounts;

import javax.swing.JOptionPane;

import unnamed.Messages2;

 class ShowMarketNotValidRunnable implements Runnable {
	final SubAccountsTool tool;
	ShowMarketNotValidRunnable(SubAccountsTool aTool) {
		tool = aTool;
	}
	
	/**
	 * Only shows information. It does not touch the progress dialog or whether the frame is
	 * enabled.
	 */
	public void run() {
		JOptionPane.showMessageDialog(tool.subAccountsToolFrame, Messages2.getString(tool.getLogger().getMessageBundle(), "INFO_MARKET_NOT_VALID"),
    				Messages2.getString(tool.getLogger().getMessageBundle(), "MAIN_FRAME_TITLE"),
    				JOptionPane.INFORMATION_MESSAGE);
	}
}
