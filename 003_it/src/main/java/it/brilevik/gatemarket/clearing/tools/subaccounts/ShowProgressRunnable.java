/*
 * Disables a base panel's owner dialog and shows the progress dialog that showProgress has already
 * created.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

 class ShowProgressRunnable implements Runnable {
	final SubAccountsBasePanel basePanel;
	
	ShowProgressRunnable(SubAccountsBasePanel aBasePanel) {
		basePanel = aBasePanel;
	}
	
	public void run() {
		basePanel.owner.setEnabled(false);
		basePanel.progView.setVisible(true);
	}
}
