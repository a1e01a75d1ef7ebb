/*
 * Runnable that ends a progress display: only if release on the view succeeds does it dispose the
 * view, re-enable the dialog and its owner, and bring the dialog to the front.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

class HideProgressTask implements Runnable {
	final ContractTransfersDialog dialog;

	HideProgressTask(ContractTransfersDialog d){
		dialog = d;
	}

	public void run() {
		if (!dialog.progressView.release()) { 
			return;
		}
		dialog.progressView.dispose();
		dialog.setEnabled(true);
		dialog.getOwner().setEnabled(true);
		dialog.toFront();
	}
}
