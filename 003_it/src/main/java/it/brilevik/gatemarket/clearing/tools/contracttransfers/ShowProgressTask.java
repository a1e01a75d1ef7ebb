/*
 * Runnable that disables the dialog and its owner, then makes the progress view visible only if
 * retain on it returns true.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

class ShowProgressTask implements Runnable {
	final ContractTransfersDialog dialog;
	ShowProgressTask(ContractTransfersDialog d){
		dialog = d;
	}

	public void run() {
		dialog.setEnabled(false);
		dialog.getOwner().setEnabled(false);
		if (dialog.progressView.retain()) {
			dialog.progressView.setVisible(true);
		}
	}
}
