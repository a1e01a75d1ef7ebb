/*
 * Closes a base panel's progress dialog and hands control back to the owner dialog by re-enabling
 * it and bringing it to the front.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

 class HideProgressRunnable implements Runnable {
	final SubAccountsBasePanel basePanel;
	
	HideProgressRunnable(SubAccountsBasePanel aBasePanel) {
		basePanel = aBasePanel;
	}
	
	public void run() {
		basePanel.progView.setVisible(false);
		basePanel.progView.dispose();
		basePanel.owner.setEnabled(true);
		basePanel.owner.toFront();
	}
}
